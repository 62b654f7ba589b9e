/*
 * Adds the store id to the inherited request parameters.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.BaseRequest

class LocalStoreByIdRequest : BaseRequest() {
    var storeid: String = ""

    /**
     * If the base map already has a "storeid" key, this put replaces its value.
     */
    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().apply {
            put("storeid", storeid)
        }.toMap()
    }
}
