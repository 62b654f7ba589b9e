/*
 * Parses the WeChat Pay response with Gson and toasts its message whatever the status. Only on
 * "ok" does it hand the data to the activity's wxAuthTask.
 */
package com.talrolia.genjiao.activity.local

import com.google.gson.Gson
import com.talrolia.genjiao.http.pay.WxpayResult

import pers.victor.ext.toast

class WxPaySuccessCallback(private val owner: WxPayHttpInit) : (String) -> Unit {
    override fun invoke(it: String) {
        val result = Gson().fromJson(it, WxpayResult::class.java)
        toast(result.msg)
        if (result.status == "ok")
            owner.activity.wxAuthTask(result.data)
    }
}
