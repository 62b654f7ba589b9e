/*
 * Adds a numeric petproductid, which defaults to 0, to the inherited request parameters.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.BaseRequest

class PetInfoRequest : BaseRequest() {
    var petproductid: Int = 0

    /**
     * The inherited map is copied before the put, so the base map itself is not changed.
     */
    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().apply {
            put("petproductid", petproductid)
        }.toMap()
    }
}
