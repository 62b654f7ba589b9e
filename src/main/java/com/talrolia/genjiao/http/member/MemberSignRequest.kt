/*
 * Sign-in request whose parameters extend the base request's map with signtime, type and score,
 * both numbers defaulting to 1.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

class MemberSignRequest : BaseRequest() {
    var signtime: String = ""
    var type: Int = 1 //默认1
    var score: Int = 1 //默认1

    override fun getParameters(): Map<Any, Any> {
        // Works on a copy of the parent map, so a key set below replaces any base entry of the
        // same name.
        val map = super.getParameters().toMutableMap()
        map["signtime"] = signtime
        map["type"] = type
        map["score"] = score
        return map.toMap()
    }
}
