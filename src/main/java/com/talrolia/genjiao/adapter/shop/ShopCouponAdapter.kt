/*
 * Shows a list of shop coupons and lets a logged-in user claim one by tapping its button.
 * BaseQuickAdapter calls convert for each visible row, which hands the adapter to the holder and
 * fills in the row. A tap sends users with an empty token to the login screen; otherwise an
 * unclaimed coupon is posted to the claim endpoint. On an "ok" reply the coupon is marked claimed
 * and its row is redrawn.
 */
package com.talrolia.genjiao.adapter.shop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.talrolia.common.http.http
import com.talrolia.common.http.HttpType
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.account.ActivityLoginOrRegister
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.CouponEntity
import com.talrolia.genjiao.http.member.AddCouponRequest
import com.talrolia.genjiao.http.member.AddCouponResult

import pers.victor.ext.toast

class ShopCouponAdapter(context: Context, datas: List<CouponEntity>) : BaseQuickAdapter<CouponEntity, ShopCouponAdapter.LocalCouponHolder>(R.layout.item_shop_coupon_item, datas) {

    var context: Context? = context
    /**
     * Holds its own copy of the constructor list, filled in init; the list passed to the
     * superclass is a separate object.
     */
    var datas: ArrayList<CouponEntity> = arrayListOf()

    init {
        this.datas.addAll(datas)
    }

    override fun convert(helper: LocalCouponHolder?, item: CouponEntity?) {
        // Must run before any tap, because onClick reads the lateinit adapter for its context.
        helper?.adapter = this
        helper?.bindingDataToView(item)
    }

    class LocalCouponHolder(view: View) : BaseViewHolder(view), View.OnClickListener {

        lateinit var tvPrice: TextView
        lateinit var tvName: TextView
        lateinit var tvYh1: TextView
        lateinit var tvYh2: TextView
        lateinit var btnGo: TextView
        lateinit var data: CouponEntity
        lateinit var adapter: ShopCouponAdapter

        init {
            tvPrice = view.findViewById(R.id.tvPrice)
            tvName = view.findViewById(R.id.tvName)
            tvYh1 = view.findViewById(R.id.tvYh1)
            tvYh2 = view.findViewById(R.id.tvYh2)
            btnGo = view.findViewById(R.id.btnGo)
            // Set once per holder, so a recycled holder keeps one listener and acts on whatever
            // data was bound last.
            btnGo.setOnClickListener(this)
        }

        fun bindingDataToView(data: CouponEntity?) {
            // Throws if the item is null.
            this.data = data!!
            tvPrice.text = data.discount
            tvName.text = data.name
            tvYh1.text = String.format("订单金额满%s可用",data.money.toString())
            tvYh2.text = String.format("有效期至 %s",data.endtime)
            // States other than 0 and 1 leave the button text as a recycled row last set it.
            when(data.state) {
                0 -> btnGo.text = "立即领取"
                1 -> btnGo.text = "已领取"
            }
        }

        override fun onClick(v: View?) {
            when (v!!.id) {
                R.id.btnGo -> {
                    // With no token, the login screen opens and no request is sent.
                    if (token == "") {
                        val intent = Intent(adapter.context, ActivityLoginOrRegister::class.java)
                        adapter.context!!.startActivity(intent)
                        return
                    }
                    // only coupons not yet claimed can be requested
                    when (data.state) {
                        0 -> {
                            val request = AddCouponRequest()
                            // Keeps the tapped coupon, because by the time the async reply arrives
                            // this holder may have been rebound to another item.
                            val claimed = data
                            request.token = token
                            request.couponid = data.id
                            request.type = 1

                            http {
                                url = ServiceUrl.addCouponUrl
                                httpType = HttpType.POST
                                body = request.parameters
                                success {
                                    val rst = Gson().fromJson(it, AddCouponResult::class.java)
                                    toast(rst.msg)
                                    if (rst.status == "ok") {
                                        claimed.state = 1
                                        // Reference equality redraws only if the holder still
                                        // shows the claimed coupon; otherwise only the object's
                                        // state changes.
                                        if (data === claimed) bindingDataToView(claimed)
                                    }
                                }
                                // Failure shows the error message and leaves the coupon unclaimed.
                                fail {
                                    toast(it.msg)
                                }
                            }

                        }
                    }
                }
            }
        }
    }
}
