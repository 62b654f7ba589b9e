/*
 * Sets up a POST of a ProductRecommondRequest to the recommendation-list URL.
 * RecommendSuccessHandler gets this builder to reach FragmentHome, and RecommendFailureHandler
 * reports failures.
 */
package com.talrolia.genjiao.fragment.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.ProductRecommondRequest
import kotlin.jvm.internal.Ref

/*
* 产品推荐请求构造者
* */
class RecommendRequestBuilder(val home: FragmentHome,  val request: Ref.ObjectRef<*>): (Http)-> Unit{
    override fun invoke(http: Http) {
        http.run {
            url = ServiceUrl.recommendListUrl
            httpType = HttpType.POST
            // The cast throws unless the request element holds a non-null ProductRecommondRequest.
            body = (request.element as ProductRecommondRequest).parameters
            success(RecommendSuccessHandler(this@RecommendRequestBuilder))
            fail(RecommendFailureHandler)
        }
    }
}
