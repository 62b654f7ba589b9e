/*
 * Parses the response JSON as AdvertiseListResult and binds its data to FragmentHome only when the
 * status is "ok".
 */
package com.talrolia.genjiao.fragment.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.platform.AdvertiseListResult

/**
 * 广告列表请求成功
 * */
class AdsSuccessHandler(private val builder: AdsRequestBuilder): (String)->Unit {
    override fun invoke(it: String) {
        val result =Gson().fromJson(it, AdvertiseListResult::class.java)
        if (result.status == "ok") {
            // An "ok" response with null data throws here.
            builder.home.bindingAdsToView(result.data!!)
        }
    }
}
