/*
 * Toasts the server's message whatever the status. Only on "ok" does it call loadingData on the
 * activity, reached through CancelOrderHttp's outer reference.
 */
package com.talrolia.genjiao.activity.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.businessBehavior.OrderCancelResult
import pers.victor.ext.toast

internal class CancelOrderSuccess(private val outer: CancelOrderHttp): Function1<String, Unit> {
    override fun invoke(it: String) {
        val result = Gson().fromJson(it, OrderCancelResult::class.java)
        toast(result.msg)
        if (result.status == "ok") {
            outer.outer.loadingData()
        }
    }
}
