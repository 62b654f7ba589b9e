/*
 * Sets up an Http object as a POST to the group-product order URL, with the body taken from the
 * shared request holder. Unlike the other configs, both callbacks get this config, because each
 * needs the activity to re-enable tvQzf.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.GroupProductOrderRequest
import kotlin.jvm.internal.Ref

class PlaceGoodsHttpConfig(val activity: ActivityAssembleFillinOrder, private val request: Ref.ObjectRef<out Any>) : (Http) -> Unit {
    override fun invoke(http: Http) {
        http.url = ServiceUrl.groupProductOrderUrl
        http.httpType = HttpType.POST
        // The holder's element must be a GroupProductOrderRequest here, or the cast throws while
        // the request is being configured.
        http.body = (request.element as GroupProductOrderRequest).parameters
        http.success(PlaceGoodsSuccessCallback(this))
        http.fail(PlaceGoodsFailureCallback(this))
    }
}
