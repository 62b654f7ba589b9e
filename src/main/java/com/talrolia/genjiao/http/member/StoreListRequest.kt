/*
 * Adds storeIds and type to a copy of the base parameters; storeIds is passed as one string, with
 * type defaulting to 1.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

class StoreListRequest : BaseRequest() {
    var storeIds: String = ""
    var type: Int = 1 //默认1

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["storeIds"] = storeIds
        map["type"] = type
        return map.toMap()
    }
}
