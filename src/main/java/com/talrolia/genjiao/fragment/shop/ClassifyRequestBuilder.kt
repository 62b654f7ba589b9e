/*
 * Sets up a POST of a ShopClassfyListRequest to the category-list URL. ClassifySuccessHandler
 * takes this builder so it can reach FragmentHome, and ClassifyFailureHandler reports failures.
 */
package com.talrolia.genjiao.fragment.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.ShopClassfyListRequest
import kotlin.jvm.internal.Ref

/**
 * 类别请求 构建者
 * */
class ClassifyRequestBuilder(val home: FragmentHome,  val request: Ref.ObjectRef<*>): (Http)-> Unit{
    override fun invoke(http: Http) {
        http.run {
            url = ServiceUrl.shopClassfyListUrl
            httpType = HttpType.POST
            // The cast throws unless the request element holds a non-null ShopClassfyListRequest.
            body = (request.element as ShopClassfyListRequest).parameters
            success(ClassifySuccessHandler(this@ClassifyRequestBuilder))
            fail(ClassifyFailureHandler)
        }
    }
}
