/*
 * Sets up a POST to the Alipay endpoint, using the parameters in the shared request holder, and
 * wires in the success and failure handlers.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pay.AliPayRequest
import kotlin.jvm.internal.Ref

class ActivityShopFillinOrderAliPayHttp(val activity:ActivityShopFillinOrder, val request: Ref.ObjectRef<AliPayRequest>):(Http)->Unit{
    override fun invoke(it: Http) {
        it.url = ServiceUrl.aliPayUrl
        it.httpType = HttpType.POST
        it.body = request.element.parameters
        // Passes itself so that the success handler can reach the activity through
        // parent.activity.
        it.success(ActivityShopFillinOrderAliPaySuccess(this))
        it.fail(ActivityShopFillinOrderAliPayFailure)
    }
}
