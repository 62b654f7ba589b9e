/*
 * Sets up an Http call as a POST to the order endpoint, with the parameters of the request in the
 * Ref as the body, and attaches both callbacks.
 */
package com.talrolia.genjiao.activity.local

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.AnimalOrderRequest

import kotlin.jvm.internal.Ref

class AnimalOrderHttpInit(val activity: ActivityPetFillinOrder,private val request: Ref.ObjectRef<AnimalOrderRequest>) : (Http) -> Unit {
    override fun invoke(http: Http) {
        http.url = ServiceUrl.animalOrderUrl
        http.httpType = HttpType.POST
        http.body = request.element.parameters
        http.success(AnimalOrderSuccessCallback(this))
        // The failure callback also gets this instance, because it needs the activity to reach
        // tvQzf, which the shared stateless fail objects cannot do.
        http.fail(AnimalOrderFailCallback(this))
    }
}
