/*
 * Parses the JSON as ProductRecommondResult and, only when the status is "ok", passes the data to
 * FragmentHome's recommendation adapter.
 */
package com.talrolia.genjiao.fragment.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.business.ProductRecommondResult

/**
 * 产品推荐请求成功
 * */
class RecommendSuccessHandler(private val builder: RecommendRequestBuilder): (String)->Unit {
    override fun invoke(it: String) {
        val result =Gson().fromJson(it, ProductRecommondResult::class.java)
        if (result.status == "ok") {
            // An "ok" response with null data throws here.
            builder.home.bindingRecommendToAdapter(result.data!!)
        }
    }
}
