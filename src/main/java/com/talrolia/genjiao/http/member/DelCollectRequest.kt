/*
 * Builds the parameters for deleting a collected item: the inherited map plus collectid, returned
 * as a read-only copy.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

class DelCollectRequest : BaseRequest() {

    var collectid: String = ""
    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["collectid"] = collectid
        return map.toMap()
    }
}
