/*
 * Builds contact list parameters: the base map plus the phons string, which is sent even when
 * empty.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

class MyMailListRequest() : BaseRequest() {
    var phons: String = ""
    override fun getParameters(): Map<Any, Any> {
            val data = super.getParameters().toMutableMap()
            data["phons"] = phons
            return data.toMap()
        }
}
