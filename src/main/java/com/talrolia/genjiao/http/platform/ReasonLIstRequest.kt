/*
 * Request that copies the base parameters into a new map and sets type, which defaults to 1,
 * overwriting any type key the base supplied.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

class ReasonLIstRequest : BaseRequest() {
    var type: Int = 1
    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["type"] = type
        return map.toMap()
    }
}
