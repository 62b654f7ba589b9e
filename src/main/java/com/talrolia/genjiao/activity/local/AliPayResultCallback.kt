/*
 * Parses the Alipay response with Gson and, only when status is "ok", passes its data to the
 * activity's alpayAuthTask; any other status gets no action.
 */
package com.talrolia.genjiao.activity.local

import com.google.gson.Gson
import com.talrolia.genjiao.http.pay.AliPayResult

class AliPayResultCallback(private val owner:AliPayHttpInit) : (String) -> Unit {
    override fun invoke(it: String) {
        val result = Gson().fromJson(it, AliPayResult::class.java)
        if (result.status == "ok") {
            owner.activity.alpayAuthTask(result.data)
        }
    }
}
