/*
 * Sets up an Http object as a POST to the wxpay URL. The body comes from the shared request
 * holder. Success reports back to the activity through this config; failure only shows a toast.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pay.WxpayRequest
import kotlin.jvm.internal.Ref

class WxPayHttpConfig(val activity: ActivityAssembleFillinOrder, private val request: Ref.ObjectRef<out Any>) : (Http) -> Unit {
    override fun invoke(http: Http) {
        http.url = ServiceUrl.wxpayUrl
        http.httpType = HttpType.POST
        // The holder's element must be a WxpayRequest here, or the cast throws while the request
        // is being configured.
        http.body = (request.element as WxpayRequest).parameters
        http.success(WxPaySuccessCallback(this))
        http.fail(WxPayFailureCallback)
    }
}
