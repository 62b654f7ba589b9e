/*
 * Handles a failed order placement by re-enabling the activity's tvQzf view, so it can be used
 * again, and toasting the failure message.
 */
package com.talrolia.genjiao.activity.shop

import android.widget.TextView
import com.talrolia.common.http.FailureBean
import com.talrolia.genjiao.R
import pers.victor.ext.toast

class ActivityShopFillinOrderPlaceGoodsFailure(val parent:ActivityShopFillinOrderPlaceGoodsHttp):(FailureBean)->Unit{
    override fun invoke(it: FailureBean) {
        val tvQzf = parent.activity.findViewById<TextView>(R.id.tvQzf)
        tvQzf.isEnabled = true
        it.msg.toast()
    }
}
