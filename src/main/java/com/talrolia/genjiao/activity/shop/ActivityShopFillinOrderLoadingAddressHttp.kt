/*
 * Sets up a POST to the member address list endpoint with the holder's parameters. The parsed
 * result goes to the activity's bindingDataToView, and failures are shown as a toast.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.MemberAddressListRequest
import kotlin.jvm.internal.Ref

class ActivityShopFillinOrderLoadingAddressHttp(val activity:ActivityShopFillinOrder, val request:Ref.ObjectRef<MemberAddressListRequest>):(Http)->Unit{
    override fun invoke(it: Http) {
        it.url = ServiceUrl.memberAddressListUrl
        it.httpType = HttpType.POST
        // The holder's element must already be set when this runs.
        it.body = request.element.parameters
        it.success(ActivityShopFillinOrderLoadingAddressSuccess(this))
        it.fail(ActivityShopFillinOrderLoadingAddressFailure)
    }
}
