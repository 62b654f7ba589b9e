/*
 * Parses the order response with Gson. On status "ok" it reads the activity's payFlag and starts
 * the matching payment step with the returned data. On any other status it re-enables tvQzf and
 * shows the server message as a toast, which matches what the failure callback does.
 */
package com.talrolia.genjiao.activity.shop

import android.widget.TextView
import com.google.gson.Gson
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.businessBehavior.GroupProductOrderResult
import pers.victor.ext.toast

class PlaceGoodsSuccessCallback(private val config: PlaceGoodsHttpConfig) : (String) -> Unit {
    override fun invoke(it: String) {
        val result = Gson().fromJson(it, GroupProductOrderResult::class.java)
        when (result.status) {
            "ok" -> {
                // A payFlag of 1 shows a fixed toast and then calls lqPay, 2 calls wxPay, and 3
                // calls aliPay. Any other value takes no action.
                when (config.activity.payFlag) {
                    1 -> {
                        "支付成功".toast()
                        config.activity.lqPay(result.data)
                    }
                    2 -> {
                        config.activity.wxPay(result.data)
                    }
                    3 -> {
                        config.activity.aliPay(result.data)
                    }
                }
            }
            else -> {
                // This is the same recovery as PlaceGoodsFailureCallback, so tvQzf is enabled
                // again after any non-"ok" order response.
                config.activity.findViewById<TextView>(R.id.tvQzf).isEnabled = true
                result.msg.toast()
            }
        }
    }
}
