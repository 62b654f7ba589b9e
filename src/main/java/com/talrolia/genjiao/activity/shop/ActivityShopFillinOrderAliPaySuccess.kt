/*
 * Parses the Alipay response with Gson. An ok status hands the data to the activity's Alipay auth
 * step. Code 4004444 opens the order list and closes this screen.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.widget.TextView
import com.google.gson.Gson
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.personal.ActivityMyOrder
import com.talrolia.genjiao.http.pay.AliPayResult

class ActivityShopFillinOrderAliPaySuccess(val parent:ActivityShopFillinOrderAliPayHttp):(String)->Unit{
    override fun invoke(it: String) {
        val resultBean = Gson().fromJson(it, AliPayResult::class.java)
        if (resultBean.status == "ok"){
            parent.activity.alpayAuthTask(resultBean.data)
        }else if (resultBean.code == "4004444"){
            val intent = Intent(parent.activity,ActivityMyOrder::class.java)
            intent.putExtra("viewflag",3)
            parent.activity.startActivity(intent)
            val tvQzf = parent.activity.findViewById<TextView>(R.id.tvQzf)
            // Re-enables tvQzf before the screen closes.
            tvQzf.isEnabled = true
            // Result code 2000 is set before finish(), so the calling screen receives it.
            parent.activity.setResult(2000)
            parent.activity.finish()
        }
    }
}
