/*
 * Handles the order-placement response: on status "ok" it branches on the order screen's payFlag
 * to lqPay, wxPay or aliPay with the returned data, and otherwise toasts the server message and
 * enables tvQzf again.
 */
package com.talrolia.genjiao.activity.local

import android.widget.TextView

import com.google.gson.Gson
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.businessBehavior.ServiceProductOrderResult

import pers.victor.ext.toast

internal class PlaceGoodsSuccessHandler(val config: PlaceGoodsHttpConfig) : (String) -> Unit {
    override fun invoke(it: String) {
        val serviceProductOrderResult =
            Gson().fromJson(it, ServiceProductOrderResult::class.java)
        when {
            serviceProductOrderResult.status == "ok" -> {
                // Here payFlag 1 toasts 支付成功 and calls lqPay, 2 calls wxPay and 3 calls aliPay,
                // while any other value does nothing.
                when (config.order.payFlag) {
                    1 -> {
                        toast("支付成功")
                        config.order.lqPay(serviceProductOrderResult.data)
                    }
                    2 -> {
                        //微信支付
                        config.order.wxPay(serviceProductOrderResult.data)
                    }
                    3 -> {
                        //支付宝
                        config.order.aliPay(serviceProductOrderResult.data)
                    }
                }
            }
            else -> {
                // For a non-ok status this toasts the msg and enables tvQzf again, the same as the
                // failure handler, so the user can retry.
                toast(serviceProductOrderResult.msg)
                val tvQzf: TextView = config.order.findViewById<TextView>(R.id.tvQzf)
                tvQzf.isEnabled = true
            }
        }
    }
}
