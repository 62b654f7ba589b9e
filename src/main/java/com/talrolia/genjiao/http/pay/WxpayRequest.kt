/*
 * Adds the order id, payment type and amount to the base request's parameters for a WeChat Pay
 * order payment.
 */
package com.talrolia.genjiao.http.pay

import com.talrolia.common.http.BaseRequest

class WxpayRequest : BaseRequest() {
    /**
     * 订单ID
     */
    var orderid: String = ""
    /**
     * 支付方式（1：艺术镇；2：城市热点）
     */
    var type: Int = 0
    /**
     * 价格
     */
    var paymoney: Double = 0.0

    override fun getParameters(): Map<Any, Any> {
        // Later puts overwrite any base key with the same name.
        val map = super.getParameters().toMutableMap()
        map["orderid"] = orderid
        map["type"] = type
        map["paymoney"] = paymoney
        return map.toMap()
    }
}
