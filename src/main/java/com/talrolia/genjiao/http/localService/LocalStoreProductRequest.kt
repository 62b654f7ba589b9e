/*
 * Builds paged request parameters for a store's items, defaulting to page 1 with 10 per page and
 * type 0.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.BaseRequest

class LocalStoreProductRequest : BaseRequest() {
    var storeid: String = ""
    var page: Int = 1
    var amount: Int = 10
    var type: Int = 0

    /**
     * Copies the inherited parameters, then adds the four fields. Each put replaces any key of the
     * same name from the base map.
     */
    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().apply {
            put("storeid", storeid)
            put("page", page)
            put("amount", amount)
            put("type", type)
        }.toMap()
    }
}
