/*
 * Parses the coupon response with Gson and, only when status equals "ok", passes its data to the
 * activity's bindingInfoToView; otherwise nothing happens.
 */
package com.talrolia.genjiao.activity.local

import com.google.gson.Gson
import com.talrolia.genjiao.http.businessBehavior.AnimalCouponResult

class AnimalCouponSuccessCallback(private val owner: AnimalCouponHttpInit) : (String) -> Unit {
    override fun invoke(it: String) {
        val result = Gson().fromJson(it, AnimalCouponResult::class.java)
        if (result.status == "ok") {
            owner.activity.bindingInfoToView(result.data)
        }

    }
}
