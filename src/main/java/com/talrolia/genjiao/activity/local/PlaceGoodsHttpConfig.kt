/*
 * Sets up the Http call that POSTs the service-product order request to
 * ServiceUrl.serviceProductOrderUrl and attaches its success and failure handlers.
 */
package com.talrolia.genjiao.activity.local

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.ServiceProductOrderRequest

import kotlin.jvm.internal.Ref

internal class PlaceGoodsHttpConfig(
    val order: ActivityLocalAssembleFillinOrder,
    val request: Ref.ObjectRef<*>
) : (Http) -> Unit {
    override fun invoke(http: Http) {
        http.url = ServiceUrl.serviceProductOrderUrl
        http.httpType = HttpType.POST
        // The star-typed Ref element is cast to ServiceProductOrderRequest, and any other type
        // throws ClassCastException.
        http.body = (request.element as ServiceProductOrderRequest).parameters
        http.success(PlaceGoodsSuccessHandler(this))
        // Unlike the other configs, the failure handler here is an instance holding this config,
        // because it needs order to find tvQzf.
        http.fail(PlaceGoodsFailureHandler(this))
    }
}
