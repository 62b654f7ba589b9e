/*
 * Shows the server's failure message as a toast when the Alipay request fails.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.FailureBean
import pers.victor.ext.toast

object ActivityShopFillinOrderAliPayFailure:(FailureBean)->Unit{
    override fun invoke(it: FailureBean) {
        it.msg.toast()
    }
}
