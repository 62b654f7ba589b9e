/*
 * Builds its parameters by copying the base request's map and adding content, img and petId, all
 * sent as strings that default to empty.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

class MemberTopicRequest : BaseRequest() {
    var content: String = ""
    var img: String = ""
    var petId: String = ""

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["content"] = content
        map["img"] = img
        map["petId"] = petId
        return map.toMap()
    }
}
