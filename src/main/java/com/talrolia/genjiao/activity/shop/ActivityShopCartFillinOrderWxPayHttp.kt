/*
 * Sets up a POST to the WeChat pay endpoint for the cart order screen, using the parameters in the
 * shared request holder.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pay.WxpayRequest
import kotlin.jvm.internal.Ref

class ActivityShopCartFillinOrderWxPayHttp(val activity:ActivityShopCartFillinOrder, val request: Ref.ObjectRef<WxpayRequest>):(Http)->Unit{
    override fun invoke(it: Http) {
        it.url = ServiceUrl.wxpayUrl
        it.httpType = HttpType.POST
        // The holder's element is read only when this runs, so it must be set before the request
        // is configured.
        it.body = request.element.parameters
        // Success is handled by an object that the activity itself creates, not by a standalone
        // success class.
        it.success(activity.WxPaySuccess())
        it.fail(ActivityShopCartFillinOrderWxPayFailure)
    }
}
