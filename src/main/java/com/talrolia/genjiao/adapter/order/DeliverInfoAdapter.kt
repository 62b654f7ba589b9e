/*
 * Shows a list of DeliverInfo entries as item_logistics rows, each with title, content and time
 * text plus a connecting line view. convert works out whether the row is the last one in the base
 * adapter's mData. It passes that flag with the entry to DeliverInfoHolder.bindingDataToView,
 * which sets the texts and the line's visibility. The holder finds its views once in init.
 */
package com.talrolia.genjiao.adapter.order

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.businessBehavior.DeliverInfo

class DeliverInfoAdapter(
        context: Context,
        datas: List<DeliverInfo>
) : BaseQuickAdapter<DeliverInfo, DeliverInfoAdapter.DeliverInfoHolder>(R.layout.item_logistics, datas) {

    var context: Context? = context
    /**
     * This is a snapshot of the constructor list.
     */
    var datas: ArrayList<DeliverInfo> = ArrayList()

    init {
        this.datas.addAll(datas)
    }

    // the connecting line is hidden for the last entry
    override fun convert(holder: DeliverInfoHolder?, data: DeliverInfo?) {
        // For 4 items, the row at position 3 gives 4 - 3 = 1, so the flag is false; every earlier
        // row gets true. A null holder throws here.
        holder!!.bindingDataToView(data, mData.size - holder.adapterPosition != 1)
    }


    class DeliverInfoHolder(view: View) : BaseViewHolder(view) {

        lateinit var data: DeliverInfo

        lateinit var tvTitle: TextView
        lateinit var tvContent: TextView
        lateinit var tvTime: TextView
        lateinit var vLine: View

        init {
            tvTitle = view.findViewById(R.id.tvTitle)
            tvContent = view.findViewById(R.id.tvContent)
            tvTime = view.findViewById(R.id.tvTime)
            vLine = view.findViewById(R.id.vLine)
        }

        fun bindingDataToView(data: DeliverInfo?, isShowLine: Boolean) {
            this.data = data!!
            tvTitle.text = data.title
            tvContent.text = data.content
            tvTime.text = data.title
            // INVISIBLE hides the line but, unlike GONE, keeps its space in the row's layout.
            vLine.visibility = if (isShowLine) View.VISIBLE else View.INVISIBLE
        }
    }
}
