/*
 * Binds each BrandAres record to one item_intelligence row: a brand image plus up to three product
 * cards, each showing a current price and a struck-through old price. BaseQuickAdapter calls
 * convert for each row. convert gives the holder a reference to this adapter and then fills the
 * views through bindingDataToView. The holder keeps the bound record and puts each product on its
 * card's tag, so its click handler can read them later. Tapping the brand image opens
 * ActivityBrandInfo, and tapping a product card opens ActivityGoodsWebView with a URL built from
 * the token and the product id.
 */
package com.talrolia.genjiao.adapter.shop

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.shop.ActivityBrandInfo
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.BrandAres
import com.talrolia.genjiao.http.business.BrandProduct

class BrandAresAdapter(context: Context, datas: List<BrandAres>) :
    BaseQuickAdapter<BrandAres, BrandAresAdapter.BrandAresHolder>(
        R.layout.item_intelligence, datas
    ) {

    /**
     * Filled once in init by copying the constructor's list; the rows that are shown come from the
     * list handed to BaseQuickAdapter.
     */
    var datas: ArrayList<BrandAres> = ArrayList()

    /**
     * The holder's click handler uses this as the Context for building and starting its Intents.
     */
    var context: Context? = context

    init {
        this.datas.addAll(datas)
    }

    /**
     * Looks up every view once when created and registers itself as the click listener for the
     * brand image and the three product cards. Its data and adapter fields are lateinit, so
     * convert must set them before any click, or reading them throws.
     */
    class BrandAresHolder(view: View) : BaseViewHolder(view), View.OnClickListener{

        lateinit var llBrand: LinearLayout
        lateinit var ivBrand: ImageView

        lateinit var llProducts: LinearLayout

        lateinit var clGoods1:ConstraintLayout
        lateinit var ivGoods1: ImageView
        lateinit var tvGoods1Price1: TextView
        lateinit var tvGoods1Price2: TextView

        lateinit var clGoods2:ConstraintLayout
        lateinit var ivGoods2: ImageView
        lateinit var tvGoods2Price1: TextView
        lateinit var tvGoods2Price2: TextView

        lateinit var clGoods3:ConstraintLayout
        lateinit var ivGoods3: ImageView
        lateinit var tvGoods3Price1: TextView
        lateinit var tvGoods3Price2: TextView

        lateinit var data: BrandAres
        lateinit var adapter: BrandAresAdapter

        init {

            llBrand = view.findViewById(R.id.llBrand)
            ivBrand = view.findViewById(R.id.ivBrand)
            ivBrand.setOnClickListener(this)

            llProducts = view.findViewById(R.id.llProducts)

            clGoods1 = view.findViewById(R.id.clGoods1)
            clGoods1.setOnClickListener(this)
            ivGoods1 = view.findViewById(R.id.ivGoods1)
            tvGoods1Price1 = view.findViewById(R.id.tvGoods1Price1)
            tvGoods1Price2 = view.findViewById(R.id.tvGoods1Price2)

            clGoods2 = view.findViewById(R.id.clGoods2)
            clGoods2.setOnClickListener(this)
            ivGoods2 = view.findViewById(R.id.ivGoods2)
            tvGoods2Price2 = view.findViewById(R.id.tvGoods2Price2)
            tvGoods2Price1 = view.findViewById(R.id.tvGoods2Price1)

            clGoods3 = view.findViewById(R.id.clGoods3)
            clGoods3.setOnClickListener(this)
            ivGoods3 = view.findViewById(R.id.ivGoods3)
            tvGoods3Price1 = view.findViewById(R.id.tvGoods3Price1)
            tvGoods3Price2 = view.findViewById(R.id.tvGoods3Price2)

        }

        fun bindingDataToView(data: BrandAres?){

            // Throws if item is null; the record is kept so the brand-image click can read its
            // name and id.
            this.data = data!!

            StrImageRounded(ivBrand.context).load(data.brandimg)
                .into(ivBrand)
            llBrand.tag = data

            // Each of the three when blocks fills one card only if the product list has at least
            // that many entries. For example, with two products cards 1 and 2 are filled and card
            // 3 is INVISIBLE, which keeps its space in the row. A null brandproducts throws here.
            when {
                data.brandproducts!!.size >= 1 -> {
                    llProducts.visibility = View.VISIBLE
                    val product = data.brandproducts!![0]
                    clGoods1.tag = product
                    clGoods1.visibility = View.VISIBLE
                    StrImageRounded(ivGoods1.context).load(product?.productimg)
                        .into(ivGoods1)
                    // Prices are prefixed with the fullwidth yen sign; the old price gets its
                    // strike-through by replacing the paint flags.
                    tvGoods1Price1.text = "\uffe5" + product.price
                    tvGoods1Price2.text = "\uffe5" + product.oldprice
                    tvGoods1Price2.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                }else -> {
                    // With no products the whole product row is removed from the layout, not just
                    // hidden.
                    llProducts.visibility = View.GONE
                    clGoods1.visibility = View.INVISIBLE
                }
            }

            when {
                data.brandproducts!!.size >= 2 -> {
                    val product = data.brandproducts!![1]
                    clGoods2.tag = product
                    clGoods2.visibility = View.VISIBLE
                    StrImageRounded(ivGoods2.context).load(product?.productimg)
                        .into(ivGoods2)
                    tvGoods2Price1.text = "\uffe5" + product.price
                    tvGoods2Price2.text = "\uffe5" + product.oldprice
                    tvGoods2Price2.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                }
                else -> {
                    clGoods2.visibility = View.INVISIBLE
                }
            }

            when {
                data.brandproducts!!.size >= 3 -> {
                    val product = data.brandproducts!![2]
                    clGoods3.tag = product
                    clGoods3.visibility = View.VISIBLE
                    StrImageRounded(ivGoods3.context).load(product?.productimg)
                        .into(ivGoods3)
                    tvGoods3Price1.text = "\uffe5" + product.price
                    tvGoods3Price2.text = "\uffe5" + product.oldprice
                    tvGoods3Price2.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                }else -> {
                    clGoods3.visibility = View.INVISIBLE
                }
            }

        }

        /**
         * Dispatches by view id; product cards read the BrandProduct that bindingDataToView put on
         * their tag.
         */
        override fun onClick(v: View?) {

            when (v!!.id) {
                R.id.ivBrand -> {
                    val intent = Intent(adapter.context, ActivityBrandInfo::class.java)
                    intent.putExtra("title", data.brandname)
                    intent.putExtra("brandId", data.brandid)
                    intent.putExtra("type", 0)
                    adapter.context!!.startActivity(intent)
                }
                R.id.clGoods1,R.id.clGoods2,R.id.clGoods3 -> {

                    val product = v.tag as BrandProduct
                    val intent = Intent(adapter.context, ActivityGoodsWebView::class.java)
                    intent.putExtra("title", product.productname)
                    intent.putExtra("image", product.productimg)
                    // Format arguments are used in order, the token first and then the product id,
                    // to fill goodsInfoUrl's placeholders.
                    val url = java.lang.String.format(ServiceUrl.goodsInfoUrl, getToken(), product.productid)
                    intent.putExtra("url", url)
                    adapter.context!!.startActivity(intent)

                }
            }

        }
    }

    /**
     * Sets the adapter reference before binding, so the holder's onClick can reach the adapter's
     * context.
     */
    override fun convert(helper: BrandAresHolder?, item: BrandAres?) {
        helper?.adapter = this
        helper?.bindingDataToView(item)
    }

}
