/*
 * When the order request fails, toasts the message and sets the activity's tvQzf view enabled, so
 * it can be tapped after the failure.
 */
package com.talrolia.genjiao.activity.local

import android.widget.TextView

import com.talrolia.common.http.FailureBean
import com.talrolia.genjiao.R

import pers.victor.ext.toast

class AnimalOrderFailCallback(private val owner:AnimalOrderHttpInit) : (FailureBean) -> Unit {
    override fun invoke(it: FailureBean) {
        toast(it.msg)
        owner.activity.findViewById<TextView>(R.id.tvQzf).isEnabled = true
    }
}
