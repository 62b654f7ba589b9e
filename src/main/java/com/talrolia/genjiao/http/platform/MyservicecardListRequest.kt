/*
 * Builds service card list parameters: the base map plus an integer type that defaults to 1 and
 * replaces any base entry with the same key.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

class MyservicecardListRequest() : BaseRequest() {
    var type: Int = 1
    override fun getParameters(): Map<Any, Any> {
            val data = super.getParameters().toMutableMap()
            data["type"] = type
            return data.toMap()
        }
}
