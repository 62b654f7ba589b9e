/*
 * Shows product labels as a list, binding each ProductLabel's name and selected flag to one
 * TextView per row through the holder that convert calls.
 */
package com.talrolia.genjiao.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.genjiao.R
import com.welrarex.guns.rest.pet.business.ProductLabel

class ProductLabelAdapter constructor(context: Context, datas: MutableList<ProductLabel>) : BaseQuickAdapter<ProductLabel, ProductLabelAdapter.ProductLabelHolder>(R.layout.item_screen_lable, datas) {
    /**
     * Copy made at construction. Rows are drawn from the list handed to the superclass.
     */
    var datas = ArrayList<ProductLabel>()
    var context: Context? = null

    class ProductLabelHolder constructor(view: View) : BaseViewHolder(view) {
        lateinit var data: ProductLabel
        lateinit var tvLable: TextView

        init {
            tvLable = view.findViewById(R.id.tvLable)
        }

        fun bindingDataToView(data: ProductLabel?) {
            this.data = data!!
            tvLable.text = data.name
            // Sets the view's selected state from the label's flag on each bind, so state-based
            // backgrounds or colours follow it.
            tvLable.isSelected= data.isSelected
        }
    }

    init {
        this.context = context
        this.datas.addAll(datas)
    }

    override fun convert(helper: ProductLabelHolder?, item: ProductLabel?) {
        helper?.bindingDataToView(item)

    }
}
