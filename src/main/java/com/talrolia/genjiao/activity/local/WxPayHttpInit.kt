/*
 * Sets up an Http call as a POST to the WeChat Pay endpoint, with the parameters of the request in
 * the Ref as the body, and attaches both callbacks.
 */
package com.talrolia.genjiao.activity.local

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pay.WxpayRequest

import kotlin.jvm.internal.Ref

class WxPayHttpInit(val activity: ActivityPetFillinOrder, private val request: Ref.ObjectRef<WxpayRequest>) : (Http) -> Unit {
    override fun invoke(http: Http) {
        http.url = ServiceUrl.wxpayUrl
        http.httpType = HttpType.POST
        http.body = request.element.parameters
        http.success(WxPaySuccessCallback(this))
        http.fail(WxPayFailCallback)
    }
}
