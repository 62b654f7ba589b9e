/*
 * Builds the paged store-list query by putting dimension, page, amount and type onto a copy of the
 * base parameters.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.BaseRequest

class StoreListRequest : BaseRequest(){
    /**
     * 每页显示条数
     */
    var amount = 0

    var type = 0

    /**
     *排序内容
     */
    var dimension = ""

    /**
     * 页码默认1开始
     */
    var page = 1

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["dimension"] = dimension
        map["page"] = page
        // amount defaults to 0 here, unlike the 10 used by the comment and product-list requests,
        // so callers set it before sending.
        map["amount"] = amount
        map["type"] = type

        return map.toMap()
    }
}
