/*
 * Adds an integer flag, default one, and a string mid to the base parameters.
 */
package com.talrolia.genjiao.http.common

import com.talrolia.common.http.BaseRequest

class UploadImageRequest : BaseRequest() {
    var flag: Int = 1
    var mid: String = ""

    override fun getParameters(): Map<Any, Any> {
        // Copying first leaves the base map untouched.
        val map = super.getParameters().toMutableMap()
        map["flag"] = flag
        map["mid"] = mid

        return map.toMap()
    }
}
