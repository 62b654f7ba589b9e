/*
 * Shows the failure message of the shop index request as a toast.
 */
package com.talrolia.genjiao.fragment.shop

import com.talrolia.common.http.FailureBean
import pers.victor.ext.toast

object IndexFailureHandler: (FailureBean)-> Unit{
    override fun invoke(it: FailureBean) {
        toast(it.msg)
    }
}
