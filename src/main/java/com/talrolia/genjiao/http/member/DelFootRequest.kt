/*
 * Builds the parameters for deleting footprints, sending footids as one string merged over the
 * inherited parameters.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

class DelFootRequest : BaseRequest() {

    var footids: String = ""//id以逗号分割
    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["footids"] = footids
        return map.toMap()
    }

}
