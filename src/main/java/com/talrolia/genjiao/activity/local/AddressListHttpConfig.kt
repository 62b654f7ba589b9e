/*
 * Sets up the Http call that POSTs the member address-list request to
 * ServiceUrl.memberAddressListUrl. It then attaches a success handler that reports back to the
 * order screen and a shared failure handler that only toasts.
 */
package com.talrolia.genjiao.activity.local

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.MemberAddressListRequest

import kotlin.jvm.internal.Ref

internal class AddressListHttpConfig(
    val order: ActivityLocalAssembleFillinOrder,
    val request: Ref.ObjectRef<*>
) : (Http) -> Unit {
    override fun invoke(http: Http) {
        http.url = ServiceUrl.memberAddressListUrl
        http.httpType = HttpType.POST
        // The Ref holder is star-typed, so its element is cast to MemberAddressListRequest, and an
        // element of any other type throws ClassCastException here.
        http.body = (request.element as MemberAddressListRequest).parameters
        // The success handler is given this config so that it can reach order and pass the parsed
        // addresses to the screen.
        http.success(AddressListSuccessHandler(this))
        http.fail(AddressListFailureHandler)
    }
}
