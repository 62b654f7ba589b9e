/*
 * Requests one page of comments for the item given by happypetid, merging page, amount and
 * happypetid into the base parameters.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

class HappyCommentListRequest : BaseRequest() {

    var happypetid = ""

    // 第多少页
    var page = 1
    // 每页显示多少条
    var amount = 10
    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        parameters.put("page", page)
        parameters.put("amount", amount)
        parameters.put("happypetid",happypetid)
        return parameters.toMap()
    }
}
