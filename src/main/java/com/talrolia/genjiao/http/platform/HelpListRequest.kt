/*
 * Requests the help list with only the base parameters, which are copied into a new read-only map
 * without any additions.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

/**
 * 功能说明：帮助列表请求
 */
class HelpListRequest() : BaseRequest() {
    override fun getParameters(): Map<Any, Any> {
            val data = super.getParameters().toMutableMap()
            return data.toMap()
        }
}
