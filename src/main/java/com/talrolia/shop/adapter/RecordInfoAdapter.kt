/*
 * Lists the pet-coin ledger. Each row shows the entry's title, time, and money with a sign taken
 * from viewflag.
 */
package com.talrolia.shop.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.account.RecordInfo

/**
 * The pet-coin ledger: one item_balance_detailed row per entry, the amount signed by viewflag.
 */
class RecordInfoAdapter(var activity: Activity, datas: List<RecordInfo>) :
    BaseQuickAdapter<RecordInfo, RecordInfoAdapter.RecordInfoHolder>(R.layout.item_balance_detailed, datas) {

    override fun convert(helper: RecordInfoHolder?, item: RecordInfo?) {
        // A null holder skips the row, but a null item throws here.
        helper?.bindingDataToView(item!!)
    }

    /**
     * The three text views are looked up once, when the holder is created, and reused for each
     * item bound to it.
     */
    class RecordInfoHolder(view: View) : BaseViewHolder(view) {

        private val tvTime: TextView = view.findViewById(R.id.tvTime)

        private val tvPrice: TextView = view.findViewById(R.id.tvPrice)

        private val tvName: TextView = view.findViewById(R.id.tvName)

        /**
         * Only viewflag 1 gives "+"; any other value gives "-". For example, viewflag 2 with money
         * 5.00 shows "-5.00".
         */
        fun bindingDataToView(data: RecordInfo) {
            tvName.text = data.title
            tvTime.text = data.time
            //1增加 2减少
            tvPrice.text = (if (data.viewflag == 1) "+" else "-") + data.money
        }
    }
}
