/*
 * Adds topicid, content, pid and type to a copy of the base parameters; topicid starts as the
 * string "0", pid starts empty, and type starts at 1.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

/**
 * 评论、回复
 */
class TopicCommentRequest : BaseRequest() {
    var topicid: String = "0"
    var content: String = "" //评论内容
    var pid: String = ""
    var type: Int = 1 //默认1

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["topicid"] = topicid
        map["content"] = content
        map["pid"] = pid
        map["type"] = type
        return map.toMap()
    }
}
