/*
 * Builds the follow request: it writes fouseid and type over a copy of the inherited parameters
 * and returns it read-only.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

/***
 * type 1 关注，2，/3取消关注
 */
class MemberFouceRequest : BaseRequest() {
    var fouseid: String = ""
    var type: Int = 1

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["fouseid"] = fouseid
        map["type"] = type
        return map.toMap()
    }

}
