/*
 * Shows the failure message as a toast when the WeChat pay request fails.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.FailureBean
import pers.victor.ext.toast

object ActivityShopFillinOrderWxPayFailure:(FailureBean)->Unit{
    override fun invoke(it: FailureBean) {
        it.msg.toast()
    }
}
