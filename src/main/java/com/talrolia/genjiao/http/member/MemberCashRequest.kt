/*
 * Builds the cash request: it writes bankid, money as a Double and paypwd over a copy of the
 * inherited parameters and returns a read-only map.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

class MemberCashRequest : BaseRequest() {

    var money: Double = 0.0
    var bankid: String = ""
    var paypwd: String = ""

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["bankid"] = bankid
        map["money"] = money
        map["paypwd"] = paypwd
        return map.toMap()
    }
}
