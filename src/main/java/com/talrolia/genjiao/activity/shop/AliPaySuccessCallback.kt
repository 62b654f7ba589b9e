/*
 * Parses the AliPay response with Gson. Only on status "ok" does it pass the returned data to the
 * activity's alpayAuthTask; other statuses take no action.
 */
package com.talrolia.genjiao.activity.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.pay.AliPayResult

class AliPaySuccessCallback(private val config: AliPayHttpConfig) : (String) -> Unit {
    override fun invoke(it: String) {
        val fromJson = Gson().fromJson(it, AliPayResult::class.java)
        when (fromJson.status) {
            "ok" -> {
                config.activity.alpayAuthTask(fromJson.data)
            }
        }
    }
}
