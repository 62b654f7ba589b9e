/*
 * Parameters for the user's coupon list: the base request's map plus page, amount and the coupon
 * type.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

/**
 * 我的优惠券列表
 */
class CouponListRequest : BaseRequest() {
    var page: Int = 1
    var amount: Int = 10
    var type: Int = 0

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["page"] = page
        map["amount"] = amount
        map["type"] = type
        return map.toMap()
    }
}
