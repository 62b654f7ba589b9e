/*
 * Parameters to cancel an order after a failed payment: the base request's map plus orderno and
 * type.
 */
package com.welrarex.guns.rest.pet.pay

import com.talrolia.common.http.BaseRequest

/**
 * 支付失败, 取消订单
 */
class ShopPayFailRequest : BaseRequest() {
    var orderno: String = ""
    var type: Int = 0

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["orderno"] = orderno
        map["type"] = type
        return map.toMap()
    }
}
