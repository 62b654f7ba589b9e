/*
 * Sets up the POST that cancels an order. It takes the body from the OrderCancelRequest in the
 * shared ref and sends results to CancelOrderSuccess or CancelOrderFailure.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.OrderCancelRequest
import kotlin.jvm.internal.Ref

internal class CancelOrderHttp(internal val outer: ActivityShopOrderInfo, private val request: Ref.ObjectRef<Any?>) : Function1<Http, Unit> {
    override fun invoke(p1: Http) {
        p1.url = ServiceUrl.orderCancelUrl
        p1.httpType = HttpType.POST
        // The cast throws if the element holds anything other than an OrderCancelRequest when
        // invoke runs.
        p1.body = (request.element as OrderCancelRequest).parameters
        p1.success(CancelOrderSuccess(this))
        p1.fail(CancelOrderFailure)
    }
}
