/*
 * Adds the user id and a type code to the base request's parameters when fetching pet types.
 */
package com.talrolia.genjiao.http.pet

import com.talrolia.common.http.BaseRequest

class PetTypeRequest : BaseRequest() {

    /**
     * 用户ID
     */
    var mid: String = ""
    var type: Int = 0

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["mid"] = mid
        map["type"] = type
        return map.toMap()
    }
}
