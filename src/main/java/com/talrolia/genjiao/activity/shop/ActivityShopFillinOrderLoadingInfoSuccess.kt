/*
 * Parses the freight-by-product response and passes its data to bindingInfoToView. A non-ok status
 * is ignored without a message.
 */
package com.talrolia.genjiao.activity.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.businessBehavior.FreightByProductResult

class ActivityShopFillinOrderLoadingInfoSuccess(val parent:ActivityShopFillinOrderLoadingInfoHttp):(String)->Unit{
    override fun invoke(it: String) {
        val resultBean = Gson().fromJson(it, FreightByProductResult::class.java)
        if (resultBean.status == "ok"){
            parent.activity.bindingInfoToView(resultBean.data)
        }
    }
}
