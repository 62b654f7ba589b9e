/*
 * Sets up an Http call as a POST to the coupon endpoint, with the parameters of the request in the
 * Ref as the body, and attaches the success and failure callbacks.
 */
package com.talrolia.genjiao.activity.local

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.AnimalCouponRequest

import kotlin.jvm.internal.Ref

class AnimalCouponHttpInit(val activity: ActivityPetFillinOrder, private val request: Ref.ObjectRef<AnimalCouponRequest>) : (Http) -> Unit {
    override fun invoke(http: Http) {
        http.url = ServiceUrl.animalCouponUrl
        http.httpType = HttpType.POST
        http.body = request.element.parameters
        // The success callback gets this instance so it can reach the activity once the response
        // arrives.
        http.success(AnimalCouponSuccessCallback(this))
        http.fail(AnimalCouponFailCallback)
    }
}
