/*
 * Parameters for the pet ranking: the base request's map plus page, amount, classfy, type and
 * petid. The defaults are page 1, amount 10, zeros and an empty petid.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

/**
 * 萌宠排行榜
 */
class HappyRankListRequest : BaseRequest() {
    var page: Int = 1
    var amount: Int = 10
    var classfy: Int = 0
    var type: Int = 0
    var petid: String = ""

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["page"] = page
        map["amount"] = amount
        map["classfy"] = classfy
        map["type"] = type
        map["petid"] = petid
        return map.toMap()
    }
}
