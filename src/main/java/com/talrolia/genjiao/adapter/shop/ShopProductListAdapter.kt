/*
 * Binds ProductListEntity items into item_goods_list rows for a BaseQuickAdapter list. convert
 * hands each item to ProductListHolder, which finds its views once when created and fills them on
 * every bind. Each bind hides the shop-info block, loads the image, sets title, price and review
 * texts, and toggles the tag and store-badge views from productflag and storeflag.
 */
package com.talrolia.genjiao.adapter.shop

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.business.ProductListEntity

class ShopProductListAdapter(context: Context, datas: List<ProductListEntity>) :
    BaseQuickAdapter<ProductListEntity, ShopProductListAdapter.ProductListHolder>(
        R.layout.item_goods_list, datas
    ) {
    var salenum: Boolean = false
    /**
     * Filled in init as a separate copy of the constructor list, so changing this field does not
     * change the list handed to the superclass.
     */
    var datas:ArrayList<ProductListEntity> = ArrayList()
    var context: Context? = context

    init {
        this.datas.addAll(datas)

    }

    class ProductListHolder(view: View):BaseViewHolder(view){

        lateinit var data: ProductListEntity
        lateinit var llShopInfo:LinearLayout
        lateinit var llGjhd:LinearLayout
        lateinit var ivGodosImag:ImageView
        lateinit var tvTitle:TextView
        lateinit var tvCollectionPop:TextView
        lateinit var tvPrice1:TextView
        lateinit var tvPrice2:TextView
        lateinit var tvCjzg:TextView
        lateinit var tvMj:TextView
        lateinit var tvHp:TextView
        lateinit var tvHpl:TextView
        lateinit var tvShopName:TextView

        /**
         * Lookups run once per holder, so a recycled row reuses these references on every later
         * bind.
         */
        init {
            llShopInfo = view.findViewById(R.id.llShopInfo)
            llGjhd     = view.findViewById(R.id.llGjhd)
            ivGodosImag= view.findViewById(R.id.ivGodosImag)
            tvTitle    = view.findViewById(R.id.tvTitle)
            tvCollectionPop = view.findViewById(R.id.tvCollectionPop)
            tvPrice1 = view.findViewById(R.id.tvPrice1)
            tvPrice2 = view.findViewById(R.id.tvPrice2)
            tvCjzg   = view.findViewById(R.id.tvCjzg)
            tvMj     = view.findViewById(R.id.tvMj)
            tvHp     = view.findViewById(R.id.tvHp)
            tvHpl    = view.findViewById(R.id.tvHpl)
            tvShopName = view.findViewById(R.id.tvShopName)
        }

        fun bindingDataToView(data: ProductListEntity?, salenum: Boolean){
            this.data = data!!
            llShopInfo.visibility = View.GONE
            val context = ivGodosImag.context
            StrImageRounded(context).load(data.image).into(ivGodosImag)
            tvTitle.text=(data.name)
            tvPrice1.text=(data.price.toString())
            // An empty productflag hides both tag views with INVISIBLE, which keeps their space; a
            // non-empty flag shows only tvCjzg, and tvMj stays invisible either way.
            if (data.productflag ==""){
                tvCjzg.visibility= View.INVISIBLE
                tvMj.visibility= View.INVISIBLE
            }else{
                //如果是商品上边的标签显示相应的标签
                tvCjzg.visibility= View.VISIBLE
                tvMj.visibility= View.INVISIBLE
            }
            // Both texts are set even when hidden, so with an empty flag both views hold an empty
            // string.
            tvCjzg.text =(data.productflag)
            tvMj.text= (data.productflag)
            // With amount 12 this reads "12条评价"; rate is appended as given, so "98%" shows
            // "98%好评".
            tvHp.text= (data.amount.toString() +"条评价")
            tvHpl.text=(data.rate + "好评")
            tvCollectionPop.text= ("")
            tvShopName.text=(data.storename)
            // storeflag 0 hides the badge row and 1 shows it; any other value leaves whatever
            // visibility the reused view already had.
            var logoFlag:Int  =data.storeflag
            if (logoFlag==0){
                llGjhd.visibility= View.GONE
            }else if (logoFlag==1){
                llGjhd.visibility= View.VISIBLE
            }
        }
    }

    override fun convert(helper: ProductListHolder?, item: ProductListEntity?) {
        helper?.bindingDataToView(item,salenum)
    }


}
