/*
 * Adds the order ID and order type to the base request's parameters, with type defaulting to 1.
 */
package com.talrolia.genjiao.http.plateformService

import com.talrolia.common.http.BaseRequest

class RemindOrderRequest : BaseRequest() {

    var orderid: String = ""
    var type: Int = 1 // 1.商城订单 2.课程订单
    override fun getParameters(): Map<Any, Any> {
            val params = super.getParameters().toMutableMap()
            params["orderid"] = orderid
            params["type"] = type
            return params.toMap()
        }
}
