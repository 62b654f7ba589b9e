/*
 * Failure callback for the order-placement request that toasts the failure message and then sets
 * the tvQzf view on the order screen back to enabled.
 */
package com.talrolia.genjiao.activity.local

import android.widget.TextView

import com.talrolia.common.http.FailureBean
import com.talrolia.genjiao.R

import pers.victor.ext.toast

internal class PlaceGoodsFailureHandler(val config: PlaceGoodsHttpConfig) : (FailureBean) -> Unit {
    override fun invoke(it: FailureBean) {
        toast(it.msg)
        val tvQzf: TextView = config.order.findViewById<TextView>(R.id.tvQzf)
        // Enabling tvQzf again lets the user tap it for another attempt after the request has
        // failed.
        tvQzf.isEnabled = true
    }
}
