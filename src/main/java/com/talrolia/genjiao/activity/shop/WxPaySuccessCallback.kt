/*
 * Parses the Wxpay response with Gson and shows its message as a toast whatever the status is.
 * Only on status "ok" does it pass the data on to the activity's wxAuthTask.
 */
package com.talrolia.genjiao.activity.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.pay.WxpayResult
import pers.victor.ext.toast

class WxPaySuccessCallback(private val config: WxPayHttpConfig) : (String) -> Unit {
    override fun invoke(it: String) {
        val fromJson = Gson().fromJson(it, WxpayResult::class.java)
        fromJson.msg.toast()
        when (fromJson.status) {
            "ok" -> {
                config.activity.wxAuthTask(fromJson.data)
            }
        }
    }
}
