/*
 * Failure callback for the member address-list request that shows the failure message from the
 * FailureBean as a toast.
 */
package com.talrolia.genjiao.activity.local

import com.talrolia.common.http.FailureBean

import pers.victor.ext.toast

internal object AddressListFailureHandler : (FailureBean) -> Unit {
    override fun invoke(it: FailureBean) {
        toast(it.msg)
    }
}
