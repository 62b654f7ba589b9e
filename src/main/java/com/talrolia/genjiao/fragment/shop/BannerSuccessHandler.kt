package com.talrolia.genjiao.fragment.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.platform.BannerListResult

/*
* Banner请求成功处理者
* */
class BannerSuccessHandler(private val builder: BannerRequestBuilder): (String)->Unit {
    /**
     * Only "ok" binds banners; "ok" with null data leaves the banner unbound.
     */
    override fun invoke(it: String) {
        val result =Gson().fromJson(it, BannerListResult::class.java)
        if (result.status == "ok") {
            result.data?.let { builder.home.bindingBannerToView(it) }
        }
    }
}
