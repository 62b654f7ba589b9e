package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class ProductByKillRequest : BaseRequest() {
    //    systemid	string	必须	秒杀场次id
//    page	number	必须	页码
//    amount	number	必须	每页数据量

    var page = 1
    var amount = 10
    var systemid = ""


    /**
     * systemid, page and amount are required, so all three are always sent.
     */
    override fun getParameters(): Map<Any, Any> {
            val map = mutableMapOf<Any, Any>()
            map.putAll(super.getParameters())
            map["systemid"] = systemid
            map["page"] = page
            map["amount"] = amount
            return map.toMap()
        }
}
