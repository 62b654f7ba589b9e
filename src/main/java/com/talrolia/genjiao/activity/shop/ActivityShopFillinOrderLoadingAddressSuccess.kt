/*
 * Parses the address list response and passes its data to bindingDataToView. A non-ok status is
 * dropped without any message.
 */
package com.talrolia.genjiao.activity.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.member.MemberAddressListResult

class ActivityShopFillinOrderLoadingAddressSuccess(val parent:ActivityShopFillinOrderLoadingAddressHttp):(String)->Unit{
    override fun invoke(it: String) {
        val resultBean = Gson().fromJson(it, MemberAddressListResult::class.java)
        if (resultBean.status == "ok"){
            parent.activity.bindingDataToView(resultBean.data)
        }
    }
}
