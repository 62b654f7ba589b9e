/*
 * Sends the base parameters plus integer mid, which is zero unless set.
 */
package com.talrolia.genjiao.http.common

import com.talrolia.common.http.BaseRequest

/**
 * @name : CacheDataRequest
 */

class CacheDataRequest : BaseRequest() {

    /**
     * mid
     */
    var mid: Int = 0

    override fun getParameters(): Map<Any, Any> {
        // Writing mid here overrides any same key from the base.
        return super.getParameters().toMutableMap().let { map ->
            map["mid"] = mid
            return@let map.toMap()
        }
    }
}
