/*
 * Parses the address-list response with Gson. Only when its status is "ok" does it pass the data
 * to the activity through the config; any other status produces no action.
 */
package com.talrolia.genjiao.activity.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.member.MemberAddressListResult

class AddressListSuccessCallback(private val config: AddressListHttpConfig) : (String) -> Unit {
    override fun invoke(it: String) {
        val fromJson = Gson().fromJson(it, MemberAddressListResult::class.java)
        when (fromJson.status) {
            "ok" -> {
                config.activity.bindingDataToView(fromJson.data)
            }
        }
    }
}
