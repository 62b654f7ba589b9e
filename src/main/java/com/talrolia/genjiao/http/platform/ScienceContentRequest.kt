/*
 * Request for one science item that copies the base parameters and adds scienceid; an empty
 * scienceid still goes into the map.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

class ScienceContentRequest : BaseRequest() {
    var scienceid: String = ""
    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["scienceid"] = scienceid
        return map.toMap()
    }
}
