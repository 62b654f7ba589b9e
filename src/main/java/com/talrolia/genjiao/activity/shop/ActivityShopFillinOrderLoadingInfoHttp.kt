/*
 * Sets up a POST to the freight-by-product endpoint with the holder's parameters. A successful
 * result reaches the activity's bindingInfoToView, and a failure is shown as a toast.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.FreightByProductRequest
import kotlin.jvm.internal.Ref

class ActivityShopFillinOrderLoadingInfoHttp(val activity:ActivityShopFillinOrder, val request:Ref.ObjectRef<FreightByProductRequest>):(Http)->Unit{
    override fun invoke(it: Http) {
        it.url = ServiceUrl.freightByProductUrl
        it.httpType = HttpType.POST
        // The holder's element must already be set when this runs.
        it.body = request.element.parameters
        it.success(ActivityShopFillinOrderLoadingInfoSuccess(this))
        it.fail(ActivityShopFillinOrderLoadingInfoFailure)
    }
}
