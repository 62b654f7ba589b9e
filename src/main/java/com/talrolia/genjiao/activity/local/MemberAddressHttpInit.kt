/*
 * Sets up an Http call as a POST to the member address list endpoint, with the parameters of the
 * request in the Ref as the body, and attaches the success and failure callbacks.
 */
package com.talrolia.genjiao.activity.local

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.MemberAddressListRequest

import kotlin.jvm.internal.Ref

class MemberAddressHttpInit(val activity: ActivityPetFillinOrder, private val request: Ref.ObjectRef<MemberAddressListRequest>) : (Http) -> Unit {
    override fun invoke(http: Http) {
        http.url = ServiceUrl.memberAddressListUrl
        http.httpType = HttpType.POST
        http.body = request.element.parameters
        http.success(MemberAddressSuccessCallback(this))
        http.fail(MemberAddressFailCallback)
    }
}
