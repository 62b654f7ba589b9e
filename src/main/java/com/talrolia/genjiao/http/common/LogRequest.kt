/*
 * Sends the base request parameters plus an info string; an unset info is still sent, empty.
 */
package com.talrolia.genjiao.http.common

import com.talrolia.common.http.BaseRequest

/**
 * @name : LogRequest
 */

class LogRequest : BaseRequest() {

    var info: String = ""

    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().let { map ->
            map["info"] = info
            return@let map.toMap()
        }
    }
}
