/*
 * Adds scienceid and type to a copy of the base parameters; scienceid goes into the map as an Int,
 * defaulting to 0.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

class ScienceAddRequest : BaseRequest() {
    var scienceid: Int = 0
    var type: Int = 1 //默认1 操作类型

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["scienceid"] = scienceid
        map["type"] = type
        return map.toMap()
    }
}
