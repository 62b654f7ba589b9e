/*
 * Sets up the Http call that POSTs the freight-by-product request to
 * ServiceUrl.freightByProductUrl. It attaches a success handler that reports back to the order
 * screen and a shared failure handler that only toasts.
 */
package com.talrolia.genjiao.activity.local

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.FreightByProductRequest

import kotlin.jvm.internal.Ref

internal class FreightHttpConfig(
    val order: ActivityLocalAssembleFillinOrder,
    val request: Ref.ObjectRef<*>
) : (Http) -> Unit {
    override fun invoke(http: Http) {
        http.url = ServiceUrl.freightByProductUrl
        http.httpType = HttpType.POST
        // The star-typed Ref element is cast to FreightByProductRequest, and any other type throws
        // ClassCastException.
        http.body = (request.element as FreightByProductRequest).parameters
        // The config is passed along so the success handler can reach order.
        http.success(FreightSuccessHandler(this))
        http.fail(FreightFailureHandler)
    }
}
