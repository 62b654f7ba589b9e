/*
 * When the order request fails, re-enables the activity's tvQzf TextView and then shows the
 * failure message as a toast.
 */
package com.talrolia.genjiao.activity.shop

import android.widget.TextView
import com.talrolia.common.http.FailureBean
import com.talrolia.genjiao.R
import pers.victor.ext.toast

class PlaceGoodsFailureCallback(private val config: PlaceGoodsHttpConfig) : (FailureBean) -> Unit {
    override fun invoke(it: FailureBean) {
        config.activity.findViewById<TextView>(R.id.tvQzf).isEnabled = true
        it.msg.toast()
    }
}
