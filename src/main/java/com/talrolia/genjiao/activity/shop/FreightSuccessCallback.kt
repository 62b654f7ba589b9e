/*
 * Parses the freight response with Gson. Only on status "ok" does it hand the data to the
 * activity's bindingInfoToView; any other status produces no action.
 */
package com.talrolia.genjiao.activity.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.businessBehavior.FreightByProductResult

class FreightSuccessCallback(private val config: FreightHttpConfig) : (String) -> Unit {
    override fun invoke(it: String) {
        val fromJson = Gson().fromJson(it, FreightByProductResult::class.java)
        when (fromJson.status) {
            "ok" -> {
                config.activity.bindingInfoToView(fromJson.data)
            }
        }
    }
}
