/*
 * Adds productid and type to a copy of the base request's parameters, with type starting at 1
 * rather than 0.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

class ProductCollectRequest : BaseRequest() {
    var productid: String = "" //商品id
    var type: Int = 1 //操作类型 默认1

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["productid"] = productid
        map["type"] = type
        return map.toMap()
    }
}
