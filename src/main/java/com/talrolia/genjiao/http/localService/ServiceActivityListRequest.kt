/*
 * Parameters for the local-service activity list: the base request's map plus page (default 1) and
 * amount (default 10).
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.BaseRequest

/**
 * 本地服务活动列表
 */
class ServiceActivityListRequest : BaseRequest() {
    var page: Int = 1
    var amount: Int = 10

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["page"] = page
        map["amount"] = amount
        return map.toMap()
    }
}
