/*
 * Parses the JSON as ShopClassfyListResult and, only when the status is "ok", hands the data to
 * FragmentHome's category adapter.
 */
package com.talrolia.genjiao.fragment.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.platform.ShopClassfyListResult

/**
 * 类别请求成功 处理者
 * */
class ClassifySuccessHandler(private val builder: ClassifyRequestBuilder): (String)->Unit {
    override fun invoke(it: String) {
        val result =Gson().fromJson(it, ShopClassfyListResult::class.java)
        if (result.status == "ok") {
            // An "ok" response with null data throws here.
            builder.home.bindingClassifyToAdapter(result.data!!)
        }
    }
}
