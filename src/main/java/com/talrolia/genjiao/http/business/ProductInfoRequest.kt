/*
 * Adds the product id pid, default "0", to a copy of the base request's parameters, replacing any
 * base pid key.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class ProductInfoRequest : BaseRequest() {
    var pid = "0" //商品id

    override fun getParameters(): Map<Any, Any> {
            val map = mutableMapOf<Any, Any>()
            map.putAll(super.getParameters())
            map["pid"] = pid
            return map.toMap()
        }
}
