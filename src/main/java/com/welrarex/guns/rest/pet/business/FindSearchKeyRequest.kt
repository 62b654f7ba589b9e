/*
 * Sends the base request parameters plus type and category, which default to 1 and 0.
 */
package com.welrarex.guns.rest.pet.business

import com.talrolia.common.http.BaseRequest

class FindSearchKeyRequest : BaseRequest() {

    var type = 1

    var category = 0

    override fun getParameters(): Map<Any, Any> {
        // Keys put here overwrite any type or category entry from super.
        return super.getParameters().toMutableMap().apply {
            put("type", type)
            put("category", category)
        }.toMap()
    }
}
