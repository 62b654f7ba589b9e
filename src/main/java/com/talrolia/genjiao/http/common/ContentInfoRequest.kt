/*
 * Adds no parameters of its own, sending a new read-only copy of the base parameters.
 */
package com.talrolia.genjiao.http.common

import com.talrolia.common.http.BaseRequest

/**
 * @name : ContentInfoRequest
 */

class ContentInfoRequest : BaseRequest() {
    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().let { map ->
            return@let map.toMap()
        }
    }
}
