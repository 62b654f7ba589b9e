/*
 * Parses the address-list response body with Gson and, when its status is "ok", passes the data to
 * the order screen's bindingDataToView.
 */
package com.talrolia.genjiao.activity.local

import com.google.gson.Gson
import com.talrolia.genjiao.http.member.MemberAddressListResult

internal class AddressListSuccessHandler(val config: AddressListHttpConfig) : (String) -> Unit {
    override fun invoke(it: String) {
        val memberAddressListResult = Gson().fromJson(it, MemberAddressListResult::class.java)
        // Any other status, including a null one since Kotlin's == is null-safe, is dropped
        // without a toast or any change to the view.
        when {
            memberAddressListResult.status == "ok" -> {
                config.order.bindingDataToView(memberAddressListResult.data)
            }
        }
    }
}
