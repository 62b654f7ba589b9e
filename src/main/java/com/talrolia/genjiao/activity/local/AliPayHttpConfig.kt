/*
 * Sets up the Http call that POSTs the Alipay request to ServiceUrl.aliPayUrl, with a success
 * handler that reports back to the order screen and a failure handler that toasts.
 */
package com.talrolia.genjiao.activity.local

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pay.AliPayRequest

import kotlin.jvm.internal.Ref

internal class AliPayHttpConfig(
    val order: ActivityLocalAssembleFillinOrder,
    val request: Ref.ObjectRef<*>
) : (Http) -> Unit {
    override fun invoke(http: Http) {
        http.url = ServiceUrl.aliPayUrl
        http.httpType = HttpType.POST
        // The star-typed Ref element is cast to AliPayRequest, and any other type throws
        // ClassCastException.
        http.body = (request.element as AliPayRequest).parameters
        http.success(AliPaySuccessHandler(this))
        http.fail(AliPayFailureHandler)
    }
}
