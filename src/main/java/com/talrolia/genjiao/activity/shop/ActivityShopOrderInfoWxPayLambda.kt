/*
 * Builds an Http call that POSTs the WxpayRequest parameters to ServiceUrl.wxpayUrl, with
 * WxPaySuccess (given this lambda) and WxPayFailure as handlers.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pay.WxpayRequest
import kotlin.jvm.internal.Ref

internal class ActivityShopOrderInfoWxPayLambda(
    internal val outer: ActivityShopOrderInfo,
    private val request: Ref.ObjectRef<*>
) : (Http) -> Unit {

    override fun invoke(http: Http) {
        http.url = ServiceUrl.wxpayUrl
        http.httpType = HttpType.POST
        // request.element must hold a WxpayRequest when invoke runs; any other type throws
        // ClassCastException.
        http.body = (request.element as WxpayRequest).parameters
        http.success(WxPaySuccess(this))
        http.fail(WxPayFailure)

    }
}
