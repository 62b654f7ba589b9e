/*
 * Sets up a POST to the WeChat pay endpoint with the holder's parameters. Success goes to the
 * WxPay success handler, and failure is shown as a toast.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pay.WxpayRequest
import kotlin.jvm.internal.Ref

class ActivityShopFillinOrderWxPayHttp(val activity:ActivityShopFillinOrder, val request: Ref.ObjectRef<WxpayRequest>):(Http)->Unit{
    override fun invoke(it: Http) {
        it.url = ServiceUrl.wxpayUrl
        it.httpType = HttpType.POST
        it.body = request.element.parameters
        // Passes itself so that the success handler can reach the activity.
        it.success(ActivityShopFillinOrderWxPaySuccess(this))
        it.fail(ActivityShopFillinOrderWxPayFailure)
    }
}
