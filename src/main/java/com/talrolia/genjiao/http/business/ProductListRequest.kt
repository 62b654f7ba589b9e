/*
 * Parameters for the product list: the base request's map with page, amount, category, classfy and
 * type added. The defaults are page 1, amount 10, zeros, and an empty type.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

/**
 * 商品列表
 */
class ProductListRequest : BaseRequest() {
    var page: Int = 1
    var amount: Int = 10
    var category: Int = 0
    var classfy: Int = 0
    var type: String = ""

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["page"] = page
        map["amount"] = amount
        map["category"] = category
        map["classfy"] = classfy
        map["type"] = type
        return map.toMap()
    }
}
