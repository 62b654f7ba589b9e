/*
 * Parses the Alipay response with Gson. Only an "ok" status passes its data to the activity's
 * alpayAuthTask through AliPayHttp's outer reference; other statuses are ignored.
 */
package com.talrolia.genjiao.activity.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.pay.AliPayResult

internal class AliPaySuccess(private val outer: AliPayHttp) : Function1<String, Unit> {
    override fun invoke(it: String) {
        val result = Gson().fromJson(it, AliPayResult::class.java)
        if (result.status == "ok") {
            outer.outer.alpayAuthTask(result.data)
        }
    }
}
