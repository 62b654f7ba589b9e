/*
 * Parameters for the factory-direct list: the base request's map plus type, page and amount, each
 * replacing any base entry of the same name.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

/**
 * 工厂直供列表
 */
class FactoryListRequest : BaseRequest() {
    var type: Int = 0
    var page: Int = 1
    var amount: Int = 10

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["type"] = type
        map["page"] = page
        map["amount"] = amount
        return map.toMap()
    }
}
