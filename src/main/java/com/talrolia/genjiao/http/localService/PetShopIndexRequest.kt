/*
 * Adds provicne and type to the inherited request parameters, with type defaulting to 1.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.BaseRequest

class PetShopIndexRequest : BaseRequest() {
    var provicne: String = ""
    var type: Int = 1

    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().apply {
            // The key is spelled provicne, the same as the field, so changing this string changes
            // the key in the returned map.
            put("provicne", provicne)
            put("type", type)
        }.toMap()
    }
}
