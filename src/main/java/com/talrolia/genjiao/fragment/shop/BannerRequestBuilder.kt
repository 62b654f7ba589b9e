/*
 * Sets up a POST of a BannerListRequest to the banner-list URL. The response goes to
 * BannerSuccessHandler, which binds banners through this builder's FragmentHome, and failures go
 * to BannerFailureHandler.
 */
package com.talrolia.genjiao.fragment.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.BannerListRequest
import kotlin.jvm.internal.Ref

/*
* Banner 请求
* */
class BannerRequestBuilder(val home: FragmentHome,  val request: Ref.ObjectRef<*>): (Http)-> Unit{
    override fun invoke(http: Http) {
        http.run {
            url = ServiceUrl.bannerListUrl
            httpType = HttpType.POST
            // The cast throws unless the request element holds a non-null BannerListRequest.
            body = (request.element as BannerListRequest).parameters
            success(BannerSuccessHandler(this@BannerRequestBuilder))
            fail(BannerFailureHandler)
        }
    }
}
