/*
 * Adds productid and type to a copy of the base parameters; unlike the collect request, type
 * starts at 0 here.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

class ProductCancelRequest : BaseRequest() {
    var productid: String = "" //商品id
    var type: Int = 0 //操作类型

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["productid"] = productid
        map["type"] = type
        return map.toMap()
    }
}
