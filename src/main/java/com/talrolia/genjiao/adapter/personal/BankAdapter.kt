/*
 * Lists the user's bank cards and lets each row unbind its card after a confirmation dialog. The
 * adapter keeps its own copy of the cards next to the base adapter's mData. convert gives each
 * holder a reference back to the adapter and then fills its views. Tapping the remove icon opens a
 * CommonDialog whose confirm action posts a delete request; on an "ok" status the card leaves both
 * lists, the list redraws and the hosting ActivityBank reloads its data. The adapter's context
 * must be an Activity for the dialog, and an ActivityBank for that reload.
 */
package com.talrolia.genjiao.adapter.personal

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.personal.ActivityBank
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.BankEntity
import com.talrolia.genjiao.http.pet.DelPetRequest
import com.talrolia.genjiao.http.pet.DelPetResult
import de.hdodenhof.circleimageview.CircleImageView
import pers.victor.ext.toast

class BankAdapter(context: Context, datas: MutableList<BankEntity>) :
    BaseQuickAdapter<BankEntity, BankAdapter.BankHolder>(R.layout.item_my_bank, datas) {

    /**
     * Filled in init from the constructor list, but the base adapter renders mData, so a removal
     * has to update both lists.
     */
    var datas = arrayListOf<BankEntity>()
    var context: Context? = context

    init {
        this.datas.addAll(datas)
    }

    override fun convert(helper: BankHolder?, item: BankEntity?) {
        helper?.run {
            // Set before binding so onClick can reach the adapter's lists and context; a click on
            // a holder that convert has not yet run on would hit an uninitialized lateinit.
            adapter = this@BankAdapter
            bindingDataToView(item)
        }
    }

    class BankHolder(view: View) : BaseViewHolder(view), View.OnClickListener {

        lateinit var tvBankName: TextView
        lateinit var tvTypeName: TextView
        lateinit var tvCardNum: TextView
        lateinit var civHeadImage: CircleImageView
        lateinit var ivRemove: ImageView
        lateinit var data: BankEntity
        lateinit var adapter: BankAdapter


        init {
            view.run {
                tvBankName = findViewById(R.id.tvBankName)
                tvTypeName = findViewById(R.id.tvTypeName)
                tvCardNum = findViewById(R.id.tvCardNum)
                civHeadImage = findViewById(R.id.civHeadImage)
                ivRemove = findViewById(R.id.ivRemove)
            }
            ivRemove.setOnClickListener(this)
        }

        fun bindingDataToView(data: BankEntity?) {
            // A null item throws here.
            this.data = data!!

            // The bank field holds comma-separated parts and only the first is shown, so "A,B"
            // displays "A".
            var list = data.bank.split(",")

            if (list.size > 0) {
                tvBankName.text = list[0]
            }
            tvTypeName.text = data.owner
            tvCardNum.text = data.account
        }

        override fun onClick(v: View?) {
            CommonDialog("解除银行卡", "您确定要解除银行卡吗？", adapter.context as Activity, {
                // Captured when the user confirms, so the success callback removes this entity
                // even if the holder is rebound to another card before the response arrives.
                val bank = this@BankHolder.data
                val request = DelPetRequest()
                request.run {
                    token = getToken()
                    // The card id travels in the petid field of the shared delete request.
                    petid = this@BankHolder.data.bankid
                    type = 3
                    operation = 1
                }

                http {
                    url = ServiceUrl.delPetUrl
                    httpType = HttpType.POST
                    body = request.parameters
                    success {
                        Gson().fromJson(it, DelPetResult::class.java).run {
                            msg.toast()
                            // The message is toasted for every parsed reply, but the lists change
                            // only when status is "ok".
                            if ("ok" == status) {
                                this@BankHolder.adapter.mData.remove(bank)
                                this@BankHolder.adapter.datas.remove(bank)
                                this@BankHolder.adapter.notifyDataSetChanged()
                                (this@BankHolder.adapter.context as ActivityBank).loadingData()
                            }
                        }
                    }
                    // On failure only the error message is shown and both lists stay as they were.
                    fail {
                        it.msg.toast()
                    }
                }
            }).show()
        }


    }
}
