/*
 * Parses the WeChat pay response, toasts its message, and then either starts the activity's WeChat
 * auth step or, for code 4004444, opens the order list and closes the screen.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.widget.TextView
import com.google.gson.Gson
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.personal.ActivityMyOrder
import com.talrolia.genjiao.http.pay.WxpayResult
import pers.victor.ext.toast

class ActivityShopFillinOrderWxPaySuccess(val parent:ActivityShopFillinOrderWxPayHttp):(String)->Unit{
    override fun invoke(it: String) {
        val resultBean = Gson().fromJson(it, WxpayResult::class.java)
        // The toast runs for every response, including ok ones, before the status is checked.
        resultBean.msg.toast()
        if (resultBean.status == "ok"){
            parent.activity.wxAuthTask(resultBean.data)
        }else if (resultBean.code == "4004444"){
            val intent = Intent(parent.activity,ActivityMyOrder::class.java)
            intent.putExtra("viewflag",3)
            parent.activity.startActivity(intent)
            val tvQzf = parent.activity.findViewById<TextView>(R.id.tvQzf)
            tvQzf.isEnabled = true
            // Result code 2000 is set before finish(), so the caller receives it.
            parent.activity.setResult(2000)
            parent.activity.finish()
        }
    }
}
