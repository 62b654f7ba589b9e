/*
 * Request with no added fields; its parameters are a new copy of the base map.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

class UserLeverListRequest : BaseRequest() {
    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().toMap()
    }
}
