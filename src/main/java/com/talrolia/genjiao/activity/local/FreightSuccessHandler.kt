/*
 * Parses the freight response with Gson and, when its status is "ok", passes the data to the order
 * screen's bindingInfoToView.
 */
package com.talrolia.genjiao.activity.local

import com.google.gson.Gson
import com.talrolia.genjiao.http.businessBehavior.FreightByProductResult

internal class FreightSuccessHandler(val config: FreightHttpConfig) : (String) -> Unit {
    override fun invoke(it: String) {
        val freightByProductResult = Gson().fromJson(it, FreightByProductResult::class.java)
        // Other statuses, null included, are dropped without any message to the user.
        when {
            freightByProductResult.status == "ok" -> {
                config.order.bindingInfoToView(freightByProductResult.data)
            }
        }
    }
}
