package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.BaseRequest

/**
 * 名称 :群体分类列表请求类
 */

class AnimalByGroupRequest : BaseRequest() {
    var type: Int = 1

    /**
     * Type is always sent, and is one when never set.
     */
    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().let { map ->
            map.let {
                it["type"] = type
            }
            return@let map.toMap()
        }
    }
}
