/*
 * Failure callback for the remind request; shows the failure message as a toast.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.common.http.FailureBean
import pers.victor.ext.toast

// 提醒发货
internal object RemindOrderFailure : Function1<FailureBean, Unit> {
    override fun invoke(it: FailureBean) {
        toast(it.msg)
    }
}
