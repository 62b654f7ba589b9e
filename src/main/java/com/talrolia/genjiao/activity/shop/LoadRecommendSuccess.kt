/*
 * Parses the recommendation response. On "ok" it passes the list to the activity's
 * bindingRecommendToAdapter; other statuses are ignored.
 */
package com.talrolia.genjiao.activity.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.business.ProductRecommondResult

internal class LoadRecommendSuccess(private val outer: LoadRecommendHttp): Function1<String, Unit> {
    override fun invoke(it: String) {
        val result = Gson().fromJson(it, ProductRecommondResult::class.java)
        if (result.status == "ok") {
            // If data is null while status is "ok", the !! throws.
            outer.outer.bindingRecommendToAdapter(result.data!!)
        }
    }
}
