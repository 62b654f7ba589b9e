/*
 * Sets up an Http object as a POST to the freight-by-product URL. The body comes from the shared
 * request holder. Success reports back to the activity through this config; failure only shows a
 * toast.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.FreightByProductRequest
import kotlin.jvm.internal.Ref

class FreightHttpConfig(val activity: ActivityAssembleFillinOrder, private val request: Ref.ObjectRef<out Any>) : (Http) -> Unit {
    override fun invoke(http: Http) {
        http.url = ServiceUrl.freightByProductUrl
        http.httpType = HttpType.POST
        // The holder's element must be a FreightByProductRequest here, or the cast throws while
        // the request is being configured.
        http.body = (request.element as FreightByProductRequest).parameters
        http.success(FreightSuccessCallback(this))
        http.fail(FreightFailureCallback)
    }
}
