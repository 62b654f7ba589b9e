/*
 * Parses the JSON as AdvertiseListResult and, only when the status is "ok", binds the data through
 * bindingAdsToView2.
 */
package com.talrolia.genjiao.fragment.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.platform.AdvertiseListResult

/**
 * 广告列表请求成功 2
 * */
class AdsSuccessHandler2(private val builder: AdsRequestBuilder2): (String)->Unit {
    override fun invoke(it: String) {
        val result =Gson().fromJson(it, AdvertiseListResult::class.java)
        if (result.status == "ok") {
            // An "ok" response with null data throws here.
            builder.home.bindingAdsToView2(result.data!!)
        }
    }
}
