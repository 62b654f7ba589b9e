/*
 * Sets up the POST that loads order details. It takes the body from the OrderInfoRequest in the
 * shared ref and sends results to LoadOrderInfoSuccess or LoadOrderInfoFailure.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.OrderInfoRequest
import kotlin.jvm.internal.Ref

internal class LoadOrderInfoHttp(internal val outer: ActivityShopOrderInfo, private val request: Ref.ObjectRef<Any?>): Function1<Http, Unit> {
    override fun invoke(p1: Http) {
        p1.url = ServiceUrl.orderInfoUrl
        p1.httpType = HttpType.POST
        // The cast throws if the element is not an OrderInfoRequest when invoke runs.
        p1.body = (request.element as OrderInfoRequest).parameters
        p1.success(LoadOrderInfoSuccess(this))
        p1.fail(LoadOrderInfoFailure)
    }
}
