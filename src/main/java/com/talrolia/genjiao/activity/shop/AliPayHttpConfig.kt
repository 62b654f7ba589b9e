/*
 * Sets up an Http object as a POST to the AliPay URL. The body comes from the shared request
 * holder. Success goes to a callback that reaches the activity through this config; failure only
 * shows a toast.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pay.AliPayRequest
import kotlin.jvm.internal.Ref

class AliPayHttpConfig(val activity: ActivityAssembleFillinOrder, private val request: Ref.ObjectRef<out Any>) : (Http) -> Unit {
    override fun invoke(http: Http) {
        http.url = ServiceUrl.aliPayUrl
        http.httpType = HttpType.POST
        // The holder's element must be an AliPayRequest here, or the cast throws while the request
        // is being configured.
        http.body = (request.element as AliPayRequest).parameters
        http.success(AliPaySuccessCallback(this))
        http.fail(AliPayFailureCallback)
    }
}
