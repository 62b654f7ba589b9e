/*
 * Parameters for the user's activity list: the base request's map plus page, amount and petid.
 * petid is sent even when empty.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

/**
 * 我的活动列表
 */
class MyActivityListRequest : BaseRequest() {
    var page: Int = 1
    var amount: Int = 10
    var petid: String = ""

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["page"] = page
        map["amount"] = amount
        map["petid"] = petid
        return map.toMap()
    }
}
