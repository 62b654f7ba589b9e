/*
 * Request for a single topic that copies the base parameters and adds topicid, which stays empty
 * until it is set.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

class TopicContentRequest : BaseRequest() {
    var topicid: String = ""
    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["topicid"] = topicid
        return map.toMap()
    }
}
