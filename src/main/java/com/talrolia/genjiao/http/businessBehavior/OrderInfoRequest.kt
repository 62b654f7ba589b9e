/*
 * Supplies the base request parameters plus orderid and type as one read-only map.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

/**
 *describe  匠人商城，获取订单的详情
 */
class OrderInfoRequest : BaseRequest() {
    var orderid: String = ""
    var type: Int = 0

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        // These keys are put after the copy, so they replace any same-named base entries.
        map["orderid"] = orderid
        map["type"] = type
        return map.toMap()
    }
}
