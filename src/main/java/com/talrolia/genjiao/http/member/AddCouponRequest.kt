/*
 * Builds the parameters for adding a coupon: it copies the inherited map, sets couponid and type,
 * and returns a read-only copy.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

/**
 * 我的优惠券-添加优惠券
 * type 1-领取优惠券，10-兑换优惠券
 */
class AddCouponRequest : BaseRequest() {
    var couponid: String = ""
    var type: Int = 1
    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["couponid"] = couponid
        map["type"] = type
        return map.toMap()
    }
}
