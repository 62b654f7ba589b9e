/*
 * Shows bank branch names in a list, one TextView per row, with no click handling. The adapter
 * copies the given models into its own datas list while the base adapter renders the list passed
 * to its constructor; convert simply binds each model's branchname into its row.
 */
package com.talrolia.genjiao.adapter.personal

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.common.BankInfoModel

class BankInfoAdapter(context: Context, datas: MutableList<BankInfoModel>) :
    BaseQuickAdapter<BankInfoModel, BankInfoAdapter.BankInfoHolder>(R.layout.item_bank, datas) {

    /**
     * A copy made in init, so later changes to this list do not reach what the base adapter
     * displays.
     */
    var datas = arrayListOf<BankInfoModel>()
    var context: Context? = context

    init {
        this.datas.addAll(datas)
    }

    override fun convert(helper: BankInfoHolder?, item: BankInfoModel?) {
        helper?.run {
            bindingDataToView(item)
        }
    }

    class BankInfoHolder(view: View) : BaseViewHolder(view) {

        lateinit var tvName: TextView
        lateinit var data: BankInfoModel


        init {
            view.run {
                tvName = findViewById(R.id.tvName)
            }
        }

        fun bindingDataToView(data: BankInfoModel?) {
            // Throws on a null item; otherwise the bound model is kept on the holder.
            this.data = data!!
            tvName.text = data.branchname
        }


    }
}
