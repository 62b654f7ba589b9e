/*
 * Adds type, default 1, to a copy of the base request's parameters, replacing any base type key,
 * and returns the map read-only.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class PetInfoListRequest : BaseRequest() {
    var type = 1

    override fun getParameters(): Map<Any, Any> {
            val map = mutableMapOf<Any, Any>()
            map.putAll(super.getParameters())
            map["type"] = type
            return map.toMap()
        }
}
