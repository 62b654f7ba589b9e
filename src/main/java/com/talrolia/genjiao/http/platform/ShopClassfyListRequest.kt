/*
 * Request with no extra fields; its parameters are only a new copy of the base parameters.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

class ShopClassfyListRequest : BaseRequest() {

    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().toMap()
    }
}
