package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

/**
 *
 * 我的过敏源-添加 - 删除
 * type 1 过敏，2改善
 * commentid 过敏源id
 * type 1 =》过敏源， 2=》改善
 * operation 1=》 添加， 2=》删除
 */
class CommentAddRequest : BaseRequest() {

    var commentid: String = ""
    var type: Int = 1
    var operation: Int = 1
    /**
     * type picks the allergen list (1) or the improved list (2), and operation picks add (1) or
     * delete (2), so one request does both.
     */
    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["commentid"] = commentid
        map["type"] = type
        map["operation"] = operation
        return map.toMap()
    }
}
