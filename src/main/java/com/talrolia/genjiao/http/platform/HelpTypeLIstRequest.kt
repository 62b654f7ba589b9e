/*
 * Builds help category parameters: the base map plus an integer type, which defaults to 1.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

class HelpTypeLIstRequest : BaseRequest() {
    var type: Int = 1

    override fun getParameters(): Map<Any, Any> {
            val data = super.getParameters().toMutableMap()
            data["type"] = type
            return data.toMap()
        }
}
