/*
 * Parses the order-info response. Only an "ok" status hands its data to the activity's
 * bindingDataToView; other statuses do nothing.
 */
package com.talrolia.genjiao.activity.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.businessBehavior.OrderInfoResult

internal class LoadOrderInfoSuccess(private val outer: LoadOrderInfoHttp) : Function1<String, Unit> {
    override fun invoke(it: String) {
        val result = Gson().fromJson(it, OrderInfoResult::class.java)
        if (result.status == "ok") {
            outer.outer.bindingDataToView(result.data)
        }
    }
}
