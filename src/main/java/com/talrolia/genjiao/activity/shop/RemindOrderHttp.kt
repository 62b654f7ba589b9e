/*
 * Configures the remind POST from a RemindOrderRequest. Unlike the other request builders it holds
 * no activity reference, so both of its handlers are singletons.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.plateformService.RemindOrderRequest
import kotlin.jvm.internal.Ref

// 提醒发货
internal class RemindOrderHttp(private val request: Ref.ObjectRef<Any?>) : Function1<Http, Unit> {
    override fun invoke(p1: Http) {
        p1.url = ServiceUrl.remindOrderUrl
        p1.httpType = HttpType.POST
        // The cast throws if the element is not a RemindOrderRequest when invoke runs.
        p1.body = (request.element as RemindOrderRequest).parameters
        p1.success(RemindOrderSuccess)
        p1.fail(RemindOrderFailure)
    }
}
