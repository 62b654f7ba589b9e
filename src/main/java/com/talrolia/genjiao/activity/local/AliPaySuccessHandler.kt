/*
 * Parses the Alipay response with Gson and, only when status is "ok", passes its data to the order
 * screen's alpayAuthTask, while other statuses do nothing.
 */
package com.talrolia.genjiao.activity.local

import com.google.gson.Gson
import com.talrolia.genjiao.http.pay.AliPayResult

internal class AliPaySuccessHandler(val config: AliPayHttpConfig) : (String) -> Unit {
    override fun invoke(it: String) {
        val aliPayResult = Gson().fromJson(it, AliPayResult::class.java)
        when {
            aliPayResult.status == "ok" -> {
                config.order.alpayAuthTask(aliPayResult.data)
            }
        }
    }
}
