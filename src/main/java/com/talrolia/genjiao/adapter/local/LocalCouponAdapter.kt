/*
 * Shows a list of local coupons and lets the user claim one from its row. BaseQuickAdapter calls
 * convert for each row, which gives the holder a reference back to this adapter and then binds the
 * coupon; the holder keeps that coupon for its button handler. A tap on btnGo needs a non-empty
 * token, and for an unclaimed coupon posts a claim request whose success reply marks it claimed.
 */
package com.talrolia.genjiao.adapter.local

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.account.ActivityLoginOrRegister
import com.talrolia.genjiao.http.localService.LocalCouponEntity
import com.talrolia.genjiao.http.member.AddCouponRequest
import com.talrolia.genjiao.http.member.AddCouponResult
import com.talrolia.genjiao.http.ServiceUrl

import pers.victor.ext.toast

class LocalCouponAdapter(context: Context, datas: List<LocalCouponEntity>) :
    BaseQuickAdapter<LocalCouponEntity, LocalCouponAdapter.LocalCouponHolder>(R.layout.item_shop_coupon_item, datas) {

    var context: Context? = context

    /**
     * Separate list filled from the constructor argument; rows are drawn from the list given to
     * BaseQuickAdapter, not from this one.
     */
    var datas: ArrayList<LocalCouponEntity> = ArrayList()

    init {
        this.datas.addAll(datas)
    }

    override fun convert(helper: LocalCouponHolder?, item: LocalCouponEntity?) {
        // The holder is a nested class with no outer reference, so the adapter is handed over on
        // every bind; onClick reads adapter.context and would fail on the lateinit if this never
        // ran.
        helper?.adapter = this
        helper?.bindingDataToView(item)
    }

    class LocalCouponHolder(view: View) : BaseViewHolder(view), View.OnClickListener {

        lateinit var adapter: LocalCouponAdapter
        lateinit var data: LocalCouponEntity
        lateinit var tvPrice: TextView
        lateinit var tvName: TextView
        lateinit var tvYh1: TextView
        lateinit var tvYh2: TextView

        lateinit var btnGo: TextView

        /**
         * Views are looked up once per holder and the holder registers itself as btnGo's listener,
         * so onClick dispatches on the clicked view's id.
         */
        init {
            tvPrice = view.findViewById(R.id.tvPrice)
            tvName = view.findViewById(R.id.tvName)
            tvYh1 = view.findViewById(R.id.tvYh1)
            tvYh2 = view.findViewById(R.id.tvYh2)
            btnGo = view.findViewById(R.id.btnGo)
            btnGo.setOnClickListener(this)
        }

        fun bindingDataToView(data: LocalCouponEntity?) {
            // The non-null assertion throws on a null item; the coupon stored here is what onClick
            // later reads and compares against.
            this.data = data!!
            tvPrice.text = data.discount
            tvName.text = data.title
            tvYh1.text = String.format("订单金额满%s可用", data.money.toString())
            tvYh2.text = String.format("有效期至 %s", data.endtime)

            // States other than 0 and 1 leave the button text as set by the previous coupon bound
            // to this holder.
            when (data.state) {
                0 -> btnGo.text = "立即领取"
                1 -> btnGo.text = "已领取"
                else -> {
                }
            }
        }


        override fun onClick(v: View?) {
            when (v!!.id) {
                R.id.btnGo -> {
                    // Without a token the login screen is opened and no request is sent.
                    if (token == "") {
                        adapter.context!!.startActivity(
                            Intent(
                                adapter.context,
                                ActivityLoginOrRegister::class.java
                            )
                        )
                        return
                    }
                    when (this.data.state) {
                        0//未领取
                        -> {
                            var addCouponRequest = AddCouponRequest()
                            val claimed = this.data
                            addCouponRequest.token = token
                            addCouponRequest.couponid = this.data.id
                            addCouponRequest.type = 2
                            // The callback updates the coupon captured when the tap happened and
                            // redraws the row only if the holder still shows it.
                            http {
                                url = ServiceUrl.addCouponUrl
                                httpType = HttpType.POST
                                body = addCouponRequest.parameters
                                success {
                                    val result =
                                        Gson().fromJson(it, AddCouponResult::class.java)
                                    // The reply message is shown whatever the status; only status
                                    // ok moves the coupon to state 1, so a later tap on it takes
                                    // the claimed branch and returns.
                                    result.msg.toast()
                                    if (result.status == "ok") {
                                        claimed.state = 1
                                        if (this@LocalCouponHolder.data === claimed) bindingDataToView(claimed)
                                    }
                                }
                                fail {
                                    it.msg.toast()
                                }
                            }
                        }
                        1 -> {//已领取
                            return
                        }
                    }
                }
                else -> {
                }
            }

        }
    }
}
