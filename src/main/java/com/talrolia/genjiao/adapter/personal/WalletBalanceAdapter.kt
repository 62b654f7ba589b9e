/*
 * Shows wallet transaction records in a plain RecyclerView list and reports row taps to an
 * optional listener. onCreateViewHolder inflates item_balance_detailed and builds a
 * WalletBalanceHolder that keeps a reference back to this adapter. onBindViewHolder passes the
 * record at each position to its holder, which stores the record and fills in the time, label and
 * signed amount. A tap on a row runs the holder's onClick, which reads the adapter's current
 * onItemClickListener and passes it the stored record.
 */
package com.talrolia.genjiao.adapter.personal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.member.WalletEntity

class WalletBalanceAdapter(var contetx: Context, var items: List<WalletEntity>) :
    RecyclerView.Adapter<WalletBalanceAdapter.WalletBalanceHolder>() {

    /**
     * Holders read this at tap time rather than keeping their own copy, so it can be set or
     * replaced after rows exist. While it is null, taps do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(data: WalletEntity)
    }

    class WalletBalanceHolder : RecyclerView.ViewHolder, View.OnClickListener {

        lateinit var tvTime: TextView

        lateinit var tvPrice: TextView

        lateinit var tvName: TextView

        var adapter: WalletBalanceAdapter? = null

        lateinit var data: WalletEntity

        /**
         * The holder registers itself as the click listener for the whole row, so every tap on the
         * row reaches onClick.
         */
        constructor(adapter: WalletBalanceAdapter, view: View) : super(view) {
            this.adapter = adapter
            tvTime = view.findViewById(R.id.tvTime)
            tvPrice = view.findViewById(R.id.tvPrice)
            tvName = view.findViewById(R.id.tvName)
            view.setOnClickListener(this)
        }

        /**
         * Types 1, 3 and 4 get a "-" prefix, types 2, 6 and 7 get a "+", and type 5 shows money as
         * it is. For example, type 7 with money "12.50" shows "+12.50".
         */
        fun bindingDataToView(data: WalletEntity) {
            this.data = data
            tvTime.text = data.createtime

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

        /**
         * Reports the record last bound to this holder. data is lateinit and is set by
         * onBindViewHolder before the row is shown.
         */
        override fun onClick(v: View?) {
            if (adapter != null && adapter?.onItemClickListener != null) {
                adapter?.onItemClickListener?.onItemClick(data)
            }
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletBalanceHolder {
        // attachToRoot is false because RecyclerView adds the row itself. parent is still passed
        // so the layout's params are resolved against it.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_balance_detailed, parent, false)
        return WalletBalanceHolder(this, view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: WalletBalanceHolder, position: Int) {
        holder.bindingDataToView(items[position])
    }

}
