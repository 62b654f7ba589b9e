/*
 * Sets up an Http call as a POST to the Alipay endpoint, using the parameters of the request in
 * the Ref as the body, and attaches the success and failure callbacks.
 */
package com.talrolia.genjiao.activity.local

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pay.AliPayRequest

import kotlin.jvm.internal.Ref

class AliPayHttpInit(val activity: ActivityPetFillinOrder, private val request: Ref.ObjectRef<AliPayRequest>) : (Http) -> Unit {
    override fun invoke(http: Http) {
        http.url = ServiceUrl.aliPayUrl
        http.httpType = HttpType.POST
        // The Ref's element is read when this runs, not at construction, so a request set in the
        // Ref before the call is the one sent.
        http.body = request.element.parameters
        http.success(AliPayResultCallback(this))
        http.fail(AliPayFailCallback)
    }
}
