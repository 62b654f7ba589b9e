/*
 * Binds ProductListEntity items into rows of the item_goods_ph layout. The library calls convert
 * for each row, and convert hands the item to the holder. The holder has looked up its five views
 * once, and it fills the image, the name and three price labels from the item.
 */
package com.talrolia.genjiao.adapter.shop

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.business.ProductListEntity

class ProductPhAdapter(context: Context, datas: List<ProductListEntity>)
    : BaseQuickAdapter<ProductListEntity, ProductPhAdapter.ProductListHolder>(R.layout.item_goods_ph, datas) {
    var datas: ArrayList<ProductListEntity> = arrayListOf()
    var context: Context? = context

    init {
        this.datas.addAll(datas)
    }

    override fun convert(helper: ProductListHolder?, item: ProductListEntity?) {
        helper?.bindingDataToView(item)

    }

    class ProductListHolder(itemView: View) : BaseViewHolder(itemView){
        lateinit var ivGodosImag:ImageView
        lateinit var tvTitle:TextView
        lateinit var tvPrice1:TextView
        lateinit var tvPrice2:TextView
        lateinit var tvPrice3:TextView
        lateinit var data: ProductListEntity
        init {
            ivGodosImag = itemView.findViewById(R.id.ivGodosImag)
            tvTitle = itemView.findViewById(R.id.tvTitle)
            tvPrice1 = itemView.findViewById(R.id.tvPrice1)
            tvPrice2 = itemView.findViewById(R.id.tvPrice2)
            tvPrice3 = itemView.findViewById(R.id.tvPrice3)
        }

        fun bindingDataToView(d: ProductListEntity?) {
            // A null item throws here, so the later d?. calls always see a non-null item.
            data = d!!
            StrImageRounded(ivGodosImag!!.context)?.load(d?.image)
                ?.into(ivGodosImag)
            tvTitle.text = d?.name
            tvPrice1.text = "${d?.price}"
            // price1 feeds the 2-person label and price2 feeds the 3-person label. For example,
            // price1 9.9 gives 2拼单价9.9元.
            tvPrice2.text = String.format("2拼单价%s元",d?.price1.toString())
            tvPrice3.text = String.format("3拼单价%s元",d?.price2.toString())
        }

    }
}
