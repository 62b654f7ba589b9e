/*
 * Shows the failure message as a toast when the freight-by-product request fails.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.FailureBean
import pers.victor.ext.toast

object ActivityShopFillinOrderLoadingInfoFailure:(FailureBean)->Unit{
    override fun invoke(it: FailureBean) {
        it.msg.toast()
    }

}
