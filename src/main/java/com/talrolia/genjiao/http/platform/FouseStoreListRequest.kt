/*
 * Requests one page of followed brands or categories, merging page, amount and type into the base
 * parameters.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

/**
 * 获取关注品牌列表或者分类列表
 */
class FouseStoreListRequest : BaseRequest() {

    // 第多少页
    var page = 1
    // 每页显示多少条
    var amount = 10

    //1:品牌 2：分类
    var type = 1

    /**
     * A later put replaces a base key of the same name.
     */
    override fun getParameters(): Map<Any, Any> {

        val parameters = super.getParameters().toMutableMap()
        parameters.put("page", page)
        parameters.put("amount", amount)
        parameters.put("type", type)
        return parameters.toMap()
    }
}
