/*
 * Sets up a POST of a ShopIndexRequest to the shop index URL. IndexSuccessHandler gets this
 * builder to reach FragmentHome, and IndexFailureHandler handles failures.
 */
package com.talrolia.genjiao.fragment.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.ShopIndexRequest
import kotlin.jvm.internal.Ref

class IndexRequestBuilder(val home: FragmentHome, private val request: Ref.ObjectRef<*>) : (Http) -> Unit {
    override fun invoke(http: Http) {
        http.run {
            url = ServiceUrl.shopIndexUrl
            httpType = HttpType.POST
            // The cast throws unless the request element holds a non-null ShopIndexRequest.
            body = (request.element as ShopIndexRequest).parameters
            success(IndexSuccessHandler(this@IndexRequestBuilder))
            fail(IndexFailureHandler)
        }
    }
}
