/*
 * Parses the order placement response with Gson. On an ok status it passes the order data to the
 * payment step chosen by the activity's payFlag. Otherwise it re-enables tvQzf and toasts the
 * server message.
 */
package com.talrolia.genjiao.activity.shop

import android.widget.TextView
import com.google.gson.Gson
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.businessBehavior.ProductOrderResult
import pers.victor.ext.toast

class ActivityShopFillinOrderPlaceGoodsSuccess(val parent:ActivityShopFillinOrderPlaceGoodsHttp):(String)->Unit{
    override fun invoke(it: String) {
        val resultBean = Gson().fromJson(it, ProductOrderResult::class.java)
        if (resultBean.status == "ok"){
            // pay flag: 1 = lqPay, 2 = WeChat pay, 3 = Alipay
            when(parent.activity.payFlag){
                1->{
                    "支付成功".toast()
                    parent.activity.lqPay(resultBean.data)
                }
                2->{
                    parent.activity.wxPay(resultBean.data)
                }
                3->{
                    parent.activity.aliPay(resultBean.data)
                }
            }
        }else{
            // A non-ok status re-enables tvQzf, so the order can be submitted again.
            val tvQzf = parent.activity.findViewById<TextView>(R.id.tvQzf)
            tvQzf.isEnabled = true
            resultBean.msg.toast()
        }
    }
}
