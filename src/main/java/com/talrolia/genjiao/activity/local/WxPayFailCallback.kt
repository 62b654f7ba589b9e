/*
 * Toasts the failure message when the WeChat Pay request fails and changes no state.
 */
package com.talrolia.genjiao.activity.local

import com.talrolia.common.http.FailureBean

import pers.victor.ext.toast

object WxPayFailCallback: (FailureBean) -> Unit {
    override fun invoke(it: FailureBean) {
        toast(it.msg)}
}
