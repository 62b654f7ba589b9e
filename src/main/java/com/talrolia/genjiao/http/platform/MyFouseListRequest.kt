/*
 * Sends the base parameters unchanged for the MyFouses list, because the override adds no keys.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

class MyFouseListRequest() : BaseRequest() {
    override fun getParameters(): Map<Any, Any> {
            val data = super.getParameters().toMutableMap()
            return data.toMap()
        }
}
