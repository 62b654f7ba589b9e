/*
 * Sets up an Http object as a POST to the member address-list URL. The body comes from the shared
 * request holder. It registers a success callback that reports back through this config to the
 * activity, and a shared failure toast.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.MemberAddressListRequest
import kotlin.jvm.internal.Ref

class AddressListHttpConfig(val activity: ActivityAssembleFillinOrder, private val request: Ref.ObjectRef<out Any>) : (Http) -> Unit {
    override fun invoke(http: Http) {
        http.url = ServiceUrl.memberAddressListUrl
        http.httpType = HttpType.POST
        // The holder's element must be a MemberAddressListRequest at this point, or the cast
        // throws while the request is being configured.
        http.body = (request.element as MemberAddressListRequest).parameters
        http.success(AddressListSuccessCallback(this))
        http.fail(AddressListFailureCallback)
    }
}
