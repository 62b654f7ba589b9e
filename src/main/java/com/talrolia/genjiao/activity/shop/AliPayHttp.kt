/*
 * Configures an Http call that posts the AliPayRequest parameters to the Alipay URL, with
 * AliPaySuccess and AliPayFailure as its result handlers.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pay.AliPayRequest
import kotlin.jvm.internal.Ref

internal class AliPayHttp(internal val outer: ActivityShopOrderInfo, private val request: Ref.ObjectRef<Any?>): Function1<Http, Unit> {
    override fun invoke(p1: Http) {
        p1.url = ServiceUrl.aliPayUrl
        p1.httpType = HttpType.POST
        // The element is read when invoke runs, not when the object is built, and it must hold an
        // AliPayRequest or the cast throws.
        p1.body = (request.element as AliPayRequest).parameters
        p1.success(com.talrolia.genjiao.activity.shop.AliPaySuccess(this))
        p1.fail(AliPayFailure)
    }
}
