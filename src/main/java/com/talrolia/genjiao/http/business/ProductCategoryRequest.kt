/*
 * Adds type, default 1, to a copy of the base request's parameters; the file's note gives 0 for
 * all and 1 for general goods.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class ProductCategoryRequest : BaseRequest() {
    //    type	number	可选	类型(0-所有,1-百货)
    var type = 1

    override fun getParameters(): Map<Any, Any> {
            val map = mutableMapOf<Any, Any>()
            map.putAll(super.getParameters())
            map["type"] = type
            return map.toMap()
        }
}
