/*
 * Records a footprint: it merges productid and type, which defaults to 1, into a copy of the
 * inherited parameters and returns it read-only.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

/**
 * type 1 宠物公园，2/4 服务详情页，3商品详情页
 */
class MemberFootmarkAddRequest : BaseRequest() {

    var productid: String = ""
    var type: Int = 1
    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["productid"] = productid
        map["type"] = type
        return map.toMap()
    }
}
