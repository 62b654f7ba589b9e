/*
 * Sets up a POST to the product order endpoint with the holder's parameters. The success and
 * failure handlers receive this object so they can reach the activity and its views.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.ProductOrderRequest
import kotlin.jvm.internal.Ref

class ActivityShopFillinOrderPlaceGoodsHttp(val activity:ActivityShopFillinOrder, val request:Ref.ObjectRef<ProductOrderRequest>):(Http)->Unit{
    override fun invoke(it: Http) {
        it.url = ServiceUrl.productOrderUrl
        it.httpType = HttpType.POST
        it.body = request.element.parameters
        it.success(ActivityShopFillinOrderPlaceGoodsSuccess(this))
        // The failure handler is built per request, not shared, because it needs parent.activity
        // to re-enable tvQzf.
        it.fail(ActivityShopFillinOrderPlaceGoodsFailure(this))
    }
}
