/*
 * Sets up an Http call that POSTs an advertisement-list request to the advertisement-list URL. On
 * success, AdsSuccessHandler uses this builder to reach FragmentHome. On failure,
 * AdsFailureHandler shows a toast.
 */
package com.talrolia.genjiao.fragment.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.AdvertiseListRequest
import kotlin.jvm.internal.Ref

/*
* 广告请求构造器
* */
class AdsRequestBuilder(val home: FragmentHome,  val request: Ref.ObjectRef<*>): (Http)-> Unit{
    override fun invoke(http: Http) {
        http.run {
            url = ServiceUrl.advertiseListUrl
            httpType = HttpType.POST
            // The request element must hold a non-null AdvertiseListRequest, or this cast throws.
            body = (request.element as AdvertiseListRequest).parameters
            success(AdsSuccessHandler(this@AdsRequestBuilder))
            fail(AdsFailureHandler)
        }
    }
}
