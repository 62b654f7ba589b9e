/*
 * Requests one page of collected pet products, sending page, amount and type along with the base
 * parameters.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

/**
 * 获取收藏宠品列表列表
 */
class CollectPetListRequest : BaseRequest() {

    // 第多少页
    var page = 1
    // 每页显示多少条
    var amount = 10

    /**
     * Sent unchanged as the type parameter and defaults to 1.
     */
    var type = 1

    override fun getParameters(): Map<Any,Any> {

        val parameters = super.getParameters().toMutableMap()
        parameters.put("page", page)
        parameters.put("amount", amount)
        parameters.put("type",type)
        return parameters.toMap()
    }
}
