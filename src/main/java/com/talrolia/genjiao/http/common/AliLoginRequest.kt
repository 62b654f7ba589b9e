/*
 * Adds no parameters; sends a new read-only copy of the base request's parameters.
 */
package com.talrolia.genjiao.http.common

import com.talrolia.common.http.BaseRequest

/**
 * 名称 : 阿里登录
 */

class AliLoginRequest : BaseRequest() {

    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().let { map ->
            return@let map.toMap()
        }
    }
}
