/*
 * Failure callback for order cancellation; shows the failure message as a toast.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.FailureBean
import pers.victor.ext.toast

internal object CancelOrderFailure : Function1<FailureBean, Unit> {
    override fun invoke(it: FailureBean) {
        toast(it.msg)
    }
}
