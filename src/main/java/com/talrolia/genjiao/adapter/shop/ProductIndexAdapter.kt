/*
 * Shows up to four products from a list inside a single RecyclerView row inflated from
 * item_home_pet_chosen. getItemCount reports one row whenever the list has entries, and
 * onBindViewHolder hands the whole list to the holder. The holder fills four fixed slots from
 * indices 0 to 3 and sets unused slots INVISIBLE. Each filled slot stores its entity in its
 * layout's tag, and clicks on any slot forward that tagged entity to the adapter's
 * onItemClickListener. Items after the fourth are not displayed.
 */
package com.talrolia.genjiao.adapter.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.business.ProductIndexEntity

/**
 * 首页宠物精选
 */
class ProductIndexAdapter (
    var contetx: Context,
    var items: MutableList<ProductIndexEntity>
): RecyclerView.Adapter<ProductIndexAdapter.ProductIndexHolder>(){

    /**
     * Optional; while it is null, taps on the slots do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductIndexHolder {
        // The holder keeps a reference to this adapter so that its click handler reads the
        // listener at click time, not when the holder is created.
        return ProductIndexHolder(this,LayoutInflater.from(parent.context).inflate(R.layout.item_home_pet_chosen,parent,false))
    }

    // 所有商品在同一行内展示，有数据时只需一项
    override fun getItemCount(): Int {
        return if (items.isNotEmpty()){
            1
        }else{
            0
        }
    }

    override fun onBindViewHolder(holder: ProductIndexHolder, position: Int) {
        // position is ignored because the single row always shows the list from its start; with
        // six items, items 0 to 3 are shown.
        holder.bindingDataToView(items)
    }

    class ProductIndexHolder(adapter: ProductIndexAdapter,view: View): RecyclerView.ViewHolder(view), View.OnClickListener{

        var adapter: ProductIndexAdapter? = null

        lateinit var tvTitle1: TextView
        lateinit var tvPrice1: TextView
        lateinit var ivImg1: ImageView

        lateinit var tvTitle2: TextView
        lateinit var tvPrice2: TextView
        lateinit var ivImg2: ImageView

        lateinit var tvTitle3: TextView
        lateinit var tvPrice3: TextView
        lateinit var ivImg3: ImageView

        lateinit var tvTitle4: TextView
        lateinit var tvPrice4: TextView
        lateinit var ivImg4: ImageView

        lateinit var llPet1: LinearLayout
        lateinit var llPet2: LinearLayout
        lateinit var llPet3: LinearLayout
        lateinit var llPet4: LinearLayout

        /**
         * Looks up every view once per holder and registers this holder as the click listener on
         * all four slot layouts.
         */
        init{
            this.adapter = adapter
            tvTitle1 = view.findViewById(R.id.tvTitle1)        //宠物1名称
            tvPrice1 = view.findViewById(R.id.tvPrice1)        //宠物1价格
            ivImg1 = view.findViewById(R.id.ivImg1)            //宠物1封面图
            llPet1 = view.findViewById(R.id.llPet1)            //宠物1
            llPet1.setOnClickListener(this)

            llPet2 = view.findViewById(R.id.llPet2)            //宠物2
            llPet2.setOnClickListener(this)
            tvTitle2 = view.findViewById(R.id.tvTitle2)        //宠物2名称
            tvPrice2 = view.findViewById(R.id.tvPrice2)        //宠物2价格
            ivImg2 = view.findViewById(R.id.ivImg2)            //宠物2封面图
            llPet3 = view.findViewById(R.id.llPet3)            //宠物3
            llPet3.setOnClickListener(this)
            llPet4 = view.findViewById(R.id.llPet4)            //宠物4
            llPet4.setOnClickListener(this)

            tvTitle3 = view.findViewById(R.id.tvTitle3)        //宠物3名称
            tvPrice3 = view.findViewById(R.id.tvPrice3)        //宠物3价格
            ivImg3 = view.findViewById(R.id.ivImg3)            //宠物3封面图
            tvTitle4 = view.findViewById(R.id.tvTitle4)        //宠物4名称
            ivImg4 = view.findViewById(R.id.ivImg4)            //宠物4封面图
            tvPrice4 = view.findViewById(R.id.tvPrice4)        //宠物4价格
        }

        lateinit var data: ProductIndexEntity

        /**
         * Slot i is filled only when datas.size is greater than i. With two items, slots 1 and 2
         * are filled, and slots 3 and 4 become INVISIBLE, which keeps their space in the layout.
         * Filled slots are set back to VISIBLE because a recycled holder may have hidden them
         * earlier.
         */
        fun bindingDataToView(datas: MutableList<ProductIndexEntity>){
            val size = datas.size
            if (size >0){
                val entity = datas[0]
                llPet1.visibility = View.VISIBLE
                tvTitle1.text = entity.name
                // The price is shown as the yuan sign joined directly to the entity's price value.
                tvPrice1.text = "￥" + entity.price
                // Only the first slot loads its image through StrImageRounded; the other three
                // slots load theirs with Glide.
                val builder = StrImageRounded(ivImg1.context).load(entity.image)
                builder.into(ivImg1)
                // onClick reads this tag to know which product was tapped.
                llPet1.tag = entity
            }else{
                llPet1.visibility = View.INVISIBLE
            }
            if (1 < datas.size){
                val entity = datas[1]
                llPet2.visibility = View.VISIBLE
                tvTitle2.text = entity.name
                tvPrice2.text = "￥" + entity.price
                val builder = Glide.with(ivImg2.context).load(entity.image)
                builder.into(ivImg2)
                llPet2.tag = entity
            }else{
                llPet2.visibility = View.INVISIBLE
            }
            if (2 < datas.size){
                val entity = datas[2]
                llPet3.visibility = View.VISIBLE
                tvTitle3.text = entity.name
                tvPrice3.text = "￥" + entity.price
                val builder = Glide.with(ivImg3.context).load(entity.image)
                builder.into(ivImg3)
                llPet3.tag = entity
            }else{
                llPet3.visibility = View.INVISIBLE
            }
            if (3 < datas.size){
                val entity = datas[3]
                llPet4.visibility = View.VISIBLE
                tvTitle4.text = entity.name
                tvPrice4.text = "￥" + entity.price
                val builder = Glide.with(ivImg4.context).load(entity.image)
                builder.into(ivImg4)
                llPet4.tag = entity
            }else{
                llPet4.visibility = View.INVISIBLE
            }
        }

        /**
         * Because the listener is read from the adapter on each click, a listener set after
         * binding still receives clicks. The clicked view's tag is cast to ProductIndexEntity, the
         * type stored there during binding.
         */
        override fun onClick(v: View?) {
            if (adapter !=null && adapter?.onItemClickListener!=null){
                adapter?.onItemClickListener?.onItemClick(v!!.tag as ProductIndexEntity)
            }
        }

    }

    /**
     * Implemented by the hosting screen to react to a tapped product; it receives the entity taken
     * from the slot's tag.
     */
    interface OnItemClickListener{
        fun onItemClick(data: ProductIndexEntity?)
    }
}
