/*
 * Failure callback for the Alipay request that shows the failure message from the FailureBean as a
 * toast.
 */
package com.talrolia.genjiao.activity.local

import com.talrolia.common.http.FailureBean

import pers.victor.ext.toast

internal object AliPayFailureHandler : (FailureBean) -> Unit {
    override fun invoke(it: FailureBean) {
        toast(it.msg)
    }
}
