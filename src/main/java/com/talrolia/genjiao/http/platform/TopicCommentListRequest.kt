/*
 * Paged comment request that copies the base parameters and adds topicid, page (default 1) and
 * amount (default 10). An unset topicid still goes into the map as an empty string.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

class TopicCommentListRequest : BaseRequest() {
    var topicid: String = ""
    var page: Int = 1
    var amount: Int = 10
    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["topicid"] = topicid
        map["page"] = page
        map["amount"] = amount
        return map.toMap()
    }
}
