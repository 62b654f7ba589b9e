/*
 * Sends only the base request parameters, with nothing added, as a new read-only map.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.BaseRequest

/**
 * 名称 :同城首页请求类
 */

class LocalIndexRequest : BaseRequest() {
    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().let { map ->
            return@let map.toMap()
        }
    }
}
