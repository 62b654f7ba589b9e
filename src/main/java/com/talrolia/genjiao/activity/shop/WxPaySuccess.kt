/*
 * Toasts the WeChat pay response's message for every status. Only on "ok" does it pass its data to
 * wxAuthTask on the activity, reached through ActivityShopOrderInfoWxPayLambda's outer reference.
 */
package com.talrolia.genjiao.activity.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.pay.WxpayResult
import pers.victor.ext.toast

internal class WxPaySuccess(private val outer: ActivityShopOrderInfoWxPayLambda) : Function1<String, Unit> {
    override fun invoke(it: String) {
        val result = Gson().fromJson(it, WxpayResult::class.java)

        toast(result.msg)
        when (result.status) {
            "ok" -> outer.outer.wxAuthTask(result.data)
            else -> {
            }
        }
    }
}
