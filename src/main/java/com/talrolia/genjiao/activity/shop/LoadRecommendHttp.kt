/*
 * Sets up the POST for the recommendation list. It takes the body from the ProductRecommondRequest
 * in the shared ref and sends results to LoadRecommendSuccess or LoadRecommendFailure.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.ProductRecommondRequest
import kotlin.jvm.internal.Ref

internal class LoadRecommendHttp(internal val outer: ActivityShopOrderInfo, private val request: Ref.ObjectRef<Any?>) : Function1<Http, Unit> {
    override fun invoke(p1: Http) {
        p1.url = ServiceUrl.recommendListUrl
        p1.httpType = HttpType.POST
        // The cast throws if the element is not a ProductRecommondRequest when invoke runs.
        p1.body = (request.element as ProductRecommondRequest).parameters
        p1.success(LoadRecommendSuccess(this))
        p1.fail(LoadRecommendFailure)
    }
}
