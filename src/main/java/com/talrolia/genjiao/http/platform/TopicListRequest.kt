/*
 * Parameters for the topic list: the base request's map plus page, amount, flag and petid. The
 * defaults are page 1, amount 10, 0 and empty.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

/**
 * 话题列表
 */
class TopicListRequest : BaseRequest() {
    var page: Int = 1
    var amount: Int = 10
    var flag: Int = 0
    var petid: String = ""

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["page"] = page
        map["amount"] = amount
        map["flag"] = flag
        map["petid"] = petid
        return map.toMap()
    }
}
