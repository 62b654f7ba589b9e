/*
 * Handles the order response. On "ok" it branches on the activity's payFlag. It either opens the
 * order list and finishes the activity, or hands the returned data to wxPay or aliPay to start a
 * payment. On any other status it toasts the server message and enables tvQzf.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.widget.TextView

import com.google.gson.Gson
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.personal.ActivityMyOrder
import com.talrolia.genjiao.http.businessBehavior.AnimalOrderResult

import pers.victor.ext.toast

class AnimalOrderSuccessCallback(private val owner: AnimalOrderHttpInit) : (String) -> Unit {
    override fun invoke(it: String) {
        val result = Gson().fromJson(it, AnimalOrderResult::class.java)
        if (result.status == "ok") {
            // 1: already paid, 2: continue with WeChat Pay, 3: continue with Alipay
            when (owner.activity.payFlag) {
                // A payFlag outside 1 to 3 matches no branch, so nothing happens and tvQzf stays
                // as it was.
                1 -> {
                    toast("支付成功")
                    val intent=Intent(owner.activity,ActivityMyOrder::class.java)
                    // viewflag 3 is passed on to ActivityMyOrder unchanged.
                    intent.putExtra("viewflag",3)
                    owner.activity.startActivity(intent)
                    owner.activity.findViewById<TextView>(R.id.tvQzf).isEnabled = true
                    // Result code 2000 is set before finish, so the activity that started this one
                    // receives it.
                    owner.activity.setResult(2000)
                    owner.activity.finish()
                }
                2 -> {
                    // tvQzf is not enabled in either payment branch; it stays as it was while
                    // payment goes on.
                    owner.activity.wxPay(result.data)
                }
                3 -> {
                    owner.activity.aliPay(result.data)
                }
            }
        }else{
            toast(result.msg)
            owner.activity.findViewById<TextView>(R.id.tvQzf).isEnabled = true
        }

    }
}
