/*
 * Adds the recharge amount, kept as a string, to the base request's parameters for a WeChat Pay
 * recharge.
 */
package com.talrolia.genjiao.http.pay

import com.talrolia.common.http.BaseRequest

class RechargeWxPayRequest : BaseRequest() {
    /**
     * 金额
     */
    var money: String = ""

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["money"] = money
        return map.toMap()
    }

}
