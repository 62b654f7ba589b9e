/*
 * Shows the message of a failed address-list request as a toast and does nothing else.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.FailureBean
import pers.victor.ext.toast

object AddressListFailureCallback : (FailureBean) -> Unit {
    override fun invoke(it: FailureBean) {
        it.msg.toast()
    }
}
