/*
 * Shows brands three per row in a RecyclerView, so the row count is the brand count divided by
 * three, rounded up. Each row holder gets the whole flat list and fills its three image slots from
 * index position*3 onward. It hides any slot past the end of the list. Each filled slot container
 * stores its brand in its view tag, and the holder's click handler reads that tag and passes the
 * brand to the adapter's listener. The holder keeps a reference to the adapter, so the listener is
 * looked up at click time rather than at bind time.
 */
package com.talrolia.genjiao.adapter.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.business.BrandEntity
import com.talrolia.genjiao.http.business.PreferentialEntity

//商品分类界面-热销品牌适配器
class GoodsItemCategoryBrandsAdapter(var contetx: Context, var items:List<BrandEntity>) : RecyclerView.Adapter<GoodsItemCategoryBrandsAdapter.GoodsItemsCategoryBrandHolder>(){

    /**
     * Read by the holders only when a slot is clicked, so it can be set or replaced after rows are
     * bound; while it is null, clicks do nothing.
     */
    var onItemClickListener: GoodsItemCategoryBrandsAdapter.OnItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsItemsCategoryBrandHolder {
        var view   = LayoutInflater.from(parent.context).inflate(R.layout.item_goods_classify_brands,parent,false)
        return GoodsItemsCategoryBrandHolder(this,view)
    }

    //每行显示三个品牌
    override fun getItemCount(): Int {
        // For example, 7 brands give ceil(7/3.0) = 3 rows, and the last row shows one brand; an
        // empty list gives 0 rows.
        return Math.ceil(items.size/3.0).toInt()
    }

    override fun onBindViewHolder(holder: GoodsItemsCategoryBrandHolder, position: Int) {
        // The holder gets the full list instead of one item because each row reads up to three
        // consecutive brands.
        holder.bindingDataToView(items,position)
    }


    interface OnItemClickListener {

        fun onItemClick( data: BrandEntity)
    }

    //热销品牌榜单-holder
    class GoodsItemsCategoryBrandHolder : RecyclerView.ViewHolder,View.OnClickListener {
        lateinit var data: PreferentialEntity



        lateinit var ivImg1: ImageView
        lateinit var llGoods1: LinearLayout

        lateinit var ivImg2: ImageView
        lateinit var llGoods2: LinearLayout

        lateinit var ivImg3: ImageView
        lateinit var llGoods3: LinearLayout


        /**
         * Lets onClick reach whatever listener the adapter holds at the moment of the click.
         */
        var adapter: GoodsItemCategoryBrandsAdapter? = null

        /**
         * Clicks are caught on each slot's container rather than its image, and this one holder
         * handles all three.
         */
        constructor(adapter:GoodsItemCategoryBrandsAdapter,view:View): super(view) {
            ivImg1 = view.findViewById(R.id.ivImg1);
            llGoods1 = view.findViewById(R.id.llGoods1)
            llGoods1.setOnClickListener(this)

            ivImg2 = view.findViewById(R.id.ivImg2);
            llGoods2 = view.findViewById(R.id.llGoods2)
            llGoods2.setOnClickListener(this)

            ivImg3 = view.findViewById(R.id.ivImg3);
            llGoods3 = view.findViewById(R.id.llGoods3)
            llGoods3.setOnClickListener(this)

            this.adapter = adapter
        }

        public fun bindingDataToView(datas:List<BrandEntity>, position:Int){
            // This is the row's first brand index; row 2, for example, covers indexes 6, 7 and 8.
            var index = position*3
            if (index < datas.size) {
                var entity = datas.get(index)
                this.ivImg1.visibility = View.VISIBLE
                Glide.with(this.ivImg1.context)
                    .load(entity?.image)
                    .into(this.ivImg1)
                llGoods1.tag = entity
            }else{
                // INVISIBLE keeps the empty slot's space, so the filled slots stay where they are.
                // The tag is cleared because a recycled holder may still carry a brand from an
                // earlier row.
                this.ivImg1.visibility = View.INVISIBLE
                llGoods1.tag = null
            }
            index++
            if (index < datas.size) {
                var entity = datas.get(index)
                this.ivImg2.visibility = View.VISIBLE
                Glide.with(this.ivImg2.context)
                    .load(entity?.image)
                    .into(this.ivImg2)
                llGoods2.tag = entity
            }else{
                this.ivImg2.visibility = View.INVISIBLE
                llGoods2.tag = null
            }
            index++
            if (index < datas.size) {
                var entity = datas.get(index)
                this.ivImg3.visibility = View.VISIBLE
                Glide.with(this.ivImg3.context)
                    .load(entity?.image)
                    .into(this.ivImg3)
                llGoods3.tag = entity
            }else{
                this.ivImg3.visibility = View.INVISIBLE
                llGoods3.tag = null
            }
        }

        override fun onClick(v: View?) {
            if(adapter !=null&&adapter?.onItemClickListener != null){
                // Only slots bound to a brand carry a tag, so clicks on empty trailing slots are
                // ignored.
                if (v!!.tag != null){
                    adapter?.onItemClickListener?.onItemClick( v.tag as BrandEntity)
                }
            }
        }
    }

}
