package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.BaseRequest

/**
 * 名称 :群体分类列表请求类
 */

class AnimalByGroupRequest : BaseRequest() {
    var type: Int = 1
    var page: Int = 1

    /**
     * Type and page are always sent, and are one when never set.
     */
    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().let { map ->
            map.let {
                it["type"] = type
                it["page"] = page
            }
            return@let map.toMap()
        }
    }
}
