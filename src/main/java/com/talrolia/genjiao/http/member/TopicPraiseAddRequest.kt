/*
 * Adds topicid, type and operation to a copy of the base parameters; type and operation both
 * default to 1, while topicid defaults to empty.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

class TopicPraiseAddRequest : BaseRequest() {
    var topicid: String = ""
    var type: Int = 1 //默认1
    var operation: Int = 1 //默认1

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["topicid"] = topicid
        map["type"] = type
        map["operation"] = operation
        return map.toMap()
    }
}
