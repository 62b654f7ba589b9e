/*
 * Adds the pet category filter to the base request's parameters when listing pets; the filter
 * defaults to 0.
 */
package com.talrolia.genjiao.http.pet

import com.talrolia.common.http.BaseRequest

class PetListRequest : BaseRequest() {
    /**
     * 宠物分类
     */
    var pettype = 0

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["pettype"] = pettype
        return map.toMap()
    }
}
