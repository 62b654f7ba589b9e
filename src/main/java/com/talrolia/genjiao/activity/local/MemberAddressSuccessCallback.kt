/*
 * Parses the address list response with Gson and, only when status equals "ok", passes its data to
 * the activity's bindingDataToView; otherwise nothing is shown.
 */
package com.talrolia.genjiao.activity.local

import com.google.gson.Gson
import com.talrolia.genjiao.http.member.MemberAddressListResult

class MemberAddressSuccessCallback(private val owner:MemberAddressHttpInit) : (String) -> Unit {
    override fun invoke(it: String) {
        val result = Gson().fromJson(it, MemberAddressListResult::class.java)
        if (result.status == "ok") {
            owner.activity.bindingDataToView(result.data)
        }
    }
}
