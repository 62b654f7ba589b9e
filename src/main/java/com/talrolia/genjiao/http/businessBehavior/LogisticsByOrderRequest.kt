/*
 * Requests logistics details for one order; orderid defaults to empty and is added as given to the
 * base parameters.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

/**
 * 订单物流详情查询
 */
class LogisticsByOrderRequest : BaseRequest() {
    var orderid: String = ""

    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        parameters["orderid"] = orderid
        return parameters.toMap()
    }
}
