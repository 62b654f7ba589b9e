/*
 * Parses the remind response and toasts its message for every status. Beyond that toast, nothing
 * here acts on the result.
 */
package com.talrolia.genjiao.activity.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.plateformService.RemindOrderResult
import pers.victor.ext.toast

// 提醒发货
internal object RemindOrderSuccess : Function1<String, Unit> {
    override fun invoke(it: String) {
        val result = Gson().fromJson(it, RemindOrderResult::class.java)
        toast(result.msg)
        when (result.status) {
            "ok" -> {

            }
        }
    }
}
