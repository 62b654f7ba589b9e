/*
 * Shows the failure message as a toast when loading the member address list fails.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.FailureBean
import pers.victor.ext.toast

object ActivityShopFillinOrderLoadingAddressFailure:(FailureBean)->Unit{
    override fun invoke(it: FailureBean) {
        it.msg.toast()
    }

}
