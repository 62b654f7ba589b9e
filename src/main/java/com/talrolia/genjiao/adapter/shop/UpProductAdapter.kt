/*
 * Shows UpProduct sections, each row holding a title and a nested RecyclerView of that section's
 * products, driven by a ShopBewsGoodsAdapter. Each holder builds its nested adapter once over its
 * own list, then on every bind refills that list and notifies the nested adapter. Tapping a
 * product opens ActivityGoodsWebView with the product's name, image and a formatted detail URL.
 */
package com.talrolia.genjiao.adapter.shop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.ProductListEntity
import com.talrolia.genjiao.http.business.UpProduct

class UpProductAdapter(context: Context, datas: List<UpProduct>):
    BaseQuickAdapter<UpProduct, UpProductAdapter.UpProductHolder>(
        R.layout.item_shop_home_new,datas){

    var datas:ArrayList<UpProduct> = ArrayList()
    var context:Context? = context

    init {
        this.datas.addAll(datas)
    }

    class UpProductHolder(view: View):BaseViewHolder(view){

        /**
         * Set by convert before each bind; the click listener reads context through it, so a click
         * must come after the first bind.
         */
        lateinit var adapter: UpProductAdapter
        lateinit var data: UpProduct
        var datas:ArrayList<ProductListEntity> = ArrayList()
        lateinit var tvTitle:TextView
        lateinit var rvData:RecyclerView
        lateinit var goodsAdapter: ShopBewsGoodsAdapter

        init {
            tvTitle = view.findViewById(R.id.tvTitle)
            rvData = view.findViewById(R.id.rvData)

            // The nested adapter receives this holder's datas instance, which later binds refill
            // in place rather than replace.
            goodsAdapter = ShopBewsGoodsAdapter(view.context,datas)
            rvData.adapter = goodsAdapter
            goodsAdapter.onItemClickListener = object : ShopBewsGoodsAdapter.OnItemClickListener{
                override fun onItemClick(data: ProductListEntity) {
                    // 在这里可以获取到被点击 Item 的数据并进行相应的处理
                    //跳转到商品详情页面
                    val intent = Intent( adapter.context, ActivityGoodsWebView::class.java )
                    intent.putExtra( "title", data.name )
                    intent.putExtra( "image", data.image )
                    // Fills ServiceUrl.goodsInfoUrl with the current token first and the product
                    // id second.
                    intent.putExtra( "url", String.format( ServiceUrl.goodsInfoUrl,getToken(),data.productid ) )
                    adapter.context!!.startActivity( intent )
                }
            }
        }

        fun bindingDataToView(data:UpProduct?){
            this.data = data!!
            tvTitle.text = data.title
            // clear then addAll keeps the same list object the nested adapter was built with;
            // products must be non-null.
            datas.clear()
            datas.addAll(data.products!!)
            goodsAdapter.notifyDataSetChanged()
        }
    }

    override fun convert(helper: UpProductHolder?, item: UpProduct?) {
        helper?.adapter = this
        helper?.bindingDataToView(item)
    }
}
