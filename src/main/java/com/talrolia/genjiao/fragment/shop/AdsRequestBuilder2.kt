/*
 * Sets up the second advertisement-list POST to the same URL. It passes itself to
 * AdsSuccessHandler2, which binds through bindingAdsToView2, and it reports failures through
 * AdsFailureHandler2.
 */
package com.talrolia.genjiao.fragment.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.AdvertiseListRequest
import kotlin.jvm.internal.Ref

/*
* 广告请求 2
* */
class AdsRequestBuilder2(val home: FragmentHome,  val request: Ref.ObjectRef<*>): (Http)-> Unit{
    override fun invoke(http: Http) {
        http.run {
            url = ServiceUrl.advertiseListUrl
            httpType = HttpType.POST
            // The cast throws unless the request element holds a non-null AdvertiseListRequest.
            body = (request.element as AdvertiseListRequest).parameters
            success(AdsSuccessHandler2(this@AdsRequestBuilder2))
            fail(AdsFailureHandler2)
        }
    }
}
