/*
 * Parameters for the order list: the base request's map plus paging, state, type, orderid and
 * paymoney. Same-named base entries are replaced.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

/**
 * 订单列表
 */
class OrderListRequest : BaseRequest() {
    var page: Int = 1
    var amount: Int = 10
    var state: Int = 0
    var type: Int = 0
    var orderid: String = ""
    var paymoney: Double = 0.0

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["page"] = page
        map["amount"] = amount
        map["state"] = state
        map["type"] = type
        map["orderid"] = orderid
        // paymoney goes into the map as a Double, while the other numbers go in as Ints.
        map["paymoney"] = paymoney
        return map.toMap()
    }
}
