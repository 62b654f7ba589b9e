/*
 * Shows the server's failure message as a toast when the cart order's WeChat pay request fails.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.FailureBean
import pers.victor.ext.toast

object ActivityShopCartFillinOrderWxPayFailure:(FailureBean)->Unit{
    override fun invoke(it: FailureBean) {
        it.msg.toast()
    }
}
