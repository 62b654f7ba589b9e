/*
 * Lists group-buy products with BaseQuickAdapter, using one row layout. For each row, convert
 * hands the item to the holder. The holder loads the image through the rounded loader and fills in
 * the name, price and group size.
 */
package com.talrolia.genjiao.adapter.local

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.business.GroupByProduct

class GroupByProductAdapter(
    context: Context,
    datas: List<GroupByProduct>
) : BaseQuickAdapter<GroupByProduct, GroupByProductAdapter.GroupByProductHolder>(R.layout.item_local_pet_ywq2, datas) {
    var context: Context? = context
    /**
     * This is a separate ArrayList filled in init, not the list object given to the base
     * constructor.
     */
    var datas: ArrayList<GroupByProduct> = ArrayList()

    init {
        this.datas.addAll(datas)
    }

    override fun convert(helper: GroupByProductHolder?, item: GroupByProduct?) {
        helper?.bindingDataToView(item)
    }

    /**
     * The views are looked up once, when the holder is built, and reused on every bind.
     */
    class GroupByProductHolder(view: View) : BaseViewHolder(view) {

        lateinit var ivImg1: ImageView
        lateinit var tvTitle1: TextView
        lateinit var tvPrice1: TextView
        lateinit var tvRnum: TextView
        lateinit var data: GroupByProduct

        init {
            ivImg1 = view.findViewById(R.id.ivImg1)
            tvTitle1 = view.findViewById(R.id.tvTitle1)
            tvPrice1 = view.findViewById(R.id.tvPrice1)
            tvRnum = view.findViewById(R.id.tvRnum)
        }

        fun bindingDataToView(data: GroupByProduct?) {
            // A null item throws here.
            this.data = data!!
            StrImageRounded(ivImg1.context).load(data.image).into(ivImg1)
            tvTitle1.text = data.name
            tvPrice1.text = data.price
            // For example, a person value of 3 shows as "3人拼团".
            tvRnum.text = String.format("%s人拼团", data.person)
        }

    }

}
