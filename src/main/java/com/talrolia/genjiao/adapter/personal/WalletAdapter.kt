/*
 * Shows wallet transaction records in a list through BaseQuickAdapter, using the
 * item_balance_detailed row layout. The base adapter creates a WalletHolder for each row and calls
 * convert for each item, and convert hands the record to the holder's bindingDataToView. The
 * holder finds its three text views once, when it is created. Each bind then fills in the time, a
 * label and an amount whose sign depends on the record's numeric type.
 */
package com.talrolia.genjiao.adapter.personal

import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.member.WalletEntity

class WalletAdapter : BaseQuickAdapter<WalletEntity, WalletAdapter.WalletHolder> {

    var context: Context? = null

    /**
     * A separate list that holds its own copy of the records, filled with addAll in the
     * constructor, apart from the list passed to super.
     */
    var datas = arrayListOf<WalletEntity>()

    constructor(context: Context, datas: List<WalletEntity>) : super(
        R.layout.item_balance_detailed,
        datas
    ) {
        this.context = context
        this.datas.addAll(datas)
    }

    /**
     * The base adapter calls this for each row. A null holder skips binding, but a null item
     * reaches bindingDataToView and fails its !! check.
     */
    override fun convert(helper: WalletHolder?, item: WalletEntity?) {
        helper?.bindingDataToView(item)
    }

    class WalletHolder(view: View) : BaseViewHolder(view) {

        lateinit var tvTime: TextView

        lateinit var tvPrice: TextView

        lateinit var tvName: TextView

        lateinit var data: WalletEntity

        init {
            tvTime = view.findViewById(R.id.tvTime)
            tvPrice = view.findViewById(R.id.tvPrice)
            tvName = view.findViewById(R.id.tvName)
        }

        /**
         * The raw amount is written first, so a type outside 1–7 still shows it, without a sign.
         * Types 1, 3 and 4 then get a "-" prefix, types 2, 6 and 7 get a "+", and type 5 stays
         * bare. For example, type 2 with money "50" shows "+50".
         */
        fun bindingDataToView(data: WalletEntity?) {
            this.data = data!!
            tvTime.text = data.createtime
            tvPrice.text = data.money
            //1=提现 2=充值 3消费
            when (data.type) {
                1 -> {
                    tvName.text = "提现"
                    tvPrice.text = "-" + data.money
                }
                2 -> {
                    tvName.text = "充值"
                    tvPrice.text = "+" + data.money
                }
                3 -> {
                    tvName.text = "消费"
                    tvPrice.text = "-" + data.money
                }
                4 -> {
                    tvName.text = "手续费"
                    tvPrice.text = "-" + data.money
                }
                5 -> {
                    tvName.text = "待结算"
                    tvPrice.text = data.money
                }
                6 -> {
                    tvName.text = "已结算"
                    tvPrice.text = "+" + data.money
                }
                7 -> {
                    tvName.text = "退款"
                    tvPrice.text = "+" + data.money
                }
            }
        }
    }
}
