/*
 * Shows a list of hot products as a single row of up to four product slots. Each slot shows a
 * name, a price and a rounded image. The holder looks up all slot views once when it is created
 * and registers itself as the click listener for the four slot containers. On bind, each slot
 * whose index exists in the list is filled and tagged with its entity, and any slot without an
 * entry is set to INVISIBLE so the row keeps its spacing. A click reads the tag back, builds a
 * goods-info URL from the token and product id, and opens ActivityGoodsWebView.
 */
package com.talrolia.genjiao.adapter.shop

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrolia.common.utils.StrImageRounded
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.HotProductEntity

class PetHotProductAdapter(var contetx:Context,var items:List<HotProductEntity>) : RecyclerView.Adapter<PetHotProductAdapter.HotProductHolder>() {

    var onItemClickListener:OnItemClickListener ?= null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotProductHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_home_pet_chosen, parent, false)
        // The adapter is passed in so the holder can reach the adapter's context when a slot is
        // clicked.
        return HotProductHolder(this, inflate)
    }

    // A single row shows up to four products
    override fun getItemCount(): Int {
        // Any non-empty list gives exactly one row. For example, 6 items still give one row
        // showing items 0 to 3, and an empty list gives no row at all.
        return if(items.isNotEmpty()) 1 else 0
    }

    override fun onBindViewHolder(holder: HotProductHolder, position: Int) {
        // The holder receives the whole list rather than the element at position, and picks its
        // own first four entries.
        holder.bindingDataToView(items)
    }

    interface OnItemClickListener{
        fun onItemClick(data:HotProductEntity)
    }


    class HotProductHolder(adapter: PetHotProductAdapter,view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        lateinit var data:HotProductEntity

        lateinit var tvTitle1:TextView
        lateinit var tvPrice1:TextView
        lateinit var ivImg1:ImageView
        lateinit var llPet1:LinearLayout

        lateinit var llPet2:LinearLayout
        lateinit var tvTitle2:TextView
        lateinit var tvPrice2:TextView
        lateinit var ivImg2:ImageView

        lateinit var llPet3:LinearLayout
        lateinit var llPet4:LinearLayout
        lateinit var tvTitle3:TextView
        lateinit var tvPrice3:TextView
        lateinit var ivImg3:ImageView

        lateinit var tvTitle4:TextView
        lateinit var ivImg4:ImageView
        lateinit var tvPrice4:TextView

        /**
         * Read in onClick for its context. It is set at the end of init from the constructor
         * parameter.
         */
        var adapter: PetHotProductAdapter? = null


        init {
            tvTitle1=view.findViewById(R.id.tvTitle1)
            tvPrice1=view.findViewById(R.id.tvPrice1)
            ivImg1=view.findViewById(R.id.ivImg1)
            llPet1=view.findViewById(R.id.llPet1)
            llPet1.setOnClickListener(this)
            llPet2=view.findViewById(R.id.llPet2)
            llPet2.setOnClickListener(this)
            tvTitle2=view.findViewById(R.id.tvTitle2)
            tvPrice2=view.findViewById(R.id.tvPrice2)
            ivImg2=view.findViewById(R.id.ivImg2)
            llPet3=view.findViewById(R.id.llPet3)
            llPet3.setOnClickListener(this)
            llPet4=view.findViewById(R.id.llPet4)
            llPet4.setOnClickListener(this)
            tvTitle3=view.findViewById(R.id.tvTitle3)
            tvPrice3=view.findViewById(R.id.tvPrice3)
            ivImg3=view.findViewById(R.id.ivImg3)

            tvTitle4=view.findViewById(R.id.tvTitle4)
            ivImg4=view.findViewById(R.id.ivImg4)
            tvPrice4=view.findViewById(R.id.tvPrice4)

            this.adapter=adapter
        }

        /**
         * Slot i (0 to 3) is filled only when the list has more than i entries. For example, with
         * 2 entries slots 1 and 2 show products and slots 3 and 4 become INVISIBLE. Visibility is
         * set on every bind because a recycled holder could otherwise keep showing products from
         * an earlier, longer list.
         */
        fun bindingDataToView(datas:List<HotProductEntity>){
            val size = datas.size
            if(size>0) {
                val entity = datas[0]
                llPet1.visibility=View.VISIBLE
                tvTitle1.text = entity.name
                // The price is shown as the fullwidth currency sign followed by the entity's
                // price, with no further formatting.
                tvPrice1.text = "￥${entity.price}"
                StrImageRounded(ivImg1.context).load(entity.image).into(ivImg1)
                // onClick reads this tag back, so a slot must be tagged whenever it is made
                // visible.
                llPet1.tag = entity
            }else{
                llPet1.visibility=View.INVISIBLE
            }

            if(1<datas.size){
                val entity = datas[1]
                llPet2.visibility=View.VISIBLE
                tvTitle2.text = entity.name
                tvPrice2.text = "￥${entity.price}"
                StrImageRounded(ivImg2.context).load(entity.image).into(ivImg2)
                llPet2.tag = entity
            }else{
                llPet2.visibility=View.INVISIBLE
            }

            if(2<datas.size){
                val entity = datas[2]
                llPet3.visibility=View.VISIBLE
                tvTitle3.text = entity.name
                tvPrice3.text = "￥${entity.price}"
                StrImageRounded(ivImg3.context).load(entity.image).into(ivImg3)
                llPet3.tag = entity
            }else{
                llPet3.visibility=View.INVISIBLE
            }

            if(3<datas.size){
                val entity = datas[3]
                llPet4.visibility=View.VISIBLE
                tvTitle4.text = entity.name
                tvPrice4.text = "￥${entity.price}"
                StrImageRounded(ivImg4.context).load(entity.image).into(ivImg4)
                llPet4.tag = entity
            }else{
                llPet4.visibility=View.INVISIBLE
            }

        }

        override fun onClick(v: View?) {
            // Only the four slot containers use this listener, and the tag is the only link
            // between a slot and its product.
            val entity=v!!.tag as HotProductEntity
            val intent=Intent(adapter!!.contetx, ActivityGoodsWebView::class.java)
            intent.putExtra("title",entity.name)
            intent.putExtra("image",entity.image)
            // goodsInfoUrl is used as a format string taking the token first and the product id
            // second, so the argument order must match its placeholders.
            val url= String.format(ServiceUrl.goodsInfoUrl,getToken(),entity.productid)
            intent.putExtra("url",url)
            // The activity is started from the context given to the adapter, not from the clicked
            // view's context.
            adapter!!.contetx.startActivity(intent)
        }

    }

}
