/*
 * Sets up the Http call that POSTs the WeChat Pay request to ServiceUrl.wxpayUrl, with a success
 * handler that reports back to the order screen and a failure handler that toasts.
 */
package com.talrolia.genjiao.activity.local

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pay.WxpayRequest

import kotlin.jvm.internal.Ref

internal class WxPayHttpConfig(
    val order: ActivityLocalAssembleFillinOrder,
    val request: Ref.ObjectRef<*>
) : (Http) -> Unit {
    override fun invoke(http: Http) {
        http.url = ServiceUrl.wxpayUrl
        http.httpType = HttpType.POST
        // The star-typed Ref element is cast to WxpayRequest, and any other type throws
        // ClassCastException.
        http.body = (request.element as WxpayRequest).parameters
        http.success(WxPaySuccessHandler(this))
        http.fail(WxPayFailureHandler)
    }
}
