/*
 * Parses the WeChat Pay response with Gson and always toasts its msg, whatever the status. It
 * passes the data to the order screen's wxAuthTask only when the status is "ok".
 */
package com.talrolia.genjiao.activity.local

import com.google.gson.Gson
import com.talrolia.genjiao.http.pay.WxpayResult

import pers.victor.ext.toast

internal class WxPaySuccessHandler(val config: WxPayHttpConfig) : (String) -> Unit {
    override fun invoke(it: String) {
        val wxpayResult = Gson().fromJson(it, WxpayResult::class.java)
        toast(wxpayResult.msg)
        when {
            wxpayResult.status == "ok" -> {
                config.order.wxAuthTask(wxpayResult.data)
            }
        }
    }
}
