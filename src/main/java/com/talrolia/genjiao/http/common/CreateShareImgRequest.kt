/*
 * Sends exactly the base request's parameters, copied into a new read-only map, adding none.
 */
package com.talrolia.genjiao.http.common

import com.talrolia.common.http.BaseRequest

/**
 * @name : CreateShareImgRequest
 */

class CreateShareImgRequest : BaseRequest() {
    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().let { map ->
            return@let map.toMap()
        }
    }
}
