/*
 * Cancels an order in one of several states, sending orderid, type, flag and a note with the base
 * parameters.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

/**
 * 订单不同状态取消
 */
class OrderCancelRequest : BaseRequest() {
    var orderid: String = ""
    var type: Int = 1
    var flag: Int = 1
    /**
     * Free-text note, sent as an empty string when not set.
     */
    var note: String = ""

    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        parameters["orderid"] = orderid
        parameters["type"] = type
        parameters["flag"] = flag
        parameters["note"] = note
        return parameters.toMap()
    }
}
