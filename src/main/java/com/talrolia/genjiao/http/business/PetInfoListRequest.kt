package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class PetInfoListRequest : BaseRequest() {
    var type = 1

    /**
     * Adds type on top of the base parameters, and a base entry named type is overwritten.
     */
    override val parameters: Map<Any, Any>
        get() {
            val map = mutableMapOf<Any, Any>()
            map.putAll(super.parameters)
            map["type"] = type
            return map.toMap()
        }
}
