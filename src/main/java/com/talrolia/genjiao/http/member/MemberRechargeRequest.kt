/*
 * Builds a recharge request: it merges money as a Double and paytype, which defaults to 1, into a
 * copy of the inherited parameters.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

class MemberRechargeRequest : BaseRequest() {

    var money: Double = 0.0
    var paytype: Int = 1//支付类型 1 微信 ，2支付宝
    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["money"] = money
        map["paytype"] = paytype
        return map.toMap()
    }

}
