/*
 * Queries group-buy order details by adding orderid and type to the base parameters, with type
 * defaulting to 1.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

/**
 * 拼团订单详情
 */
class GroupByOrderInfoRequest : BaseRequest() {
    var orderid: String = ""

    var type: Int = 1


    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        parameters["orderid"] = orderid
        parameters["type"] = type
        return parameters.toMap()
    }
}
