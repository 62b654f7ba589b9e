/*
 * Builds the paged comment query for one service by putting page, amount, flagid and serviceid
 * onto a copy of the base parameters.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.BaseRequest

class ServiceCommnetRequest:BaseRequest(){
    /**
     * 页码
     * 默认从1开始加载
     */
    var page = 1
    /**
     * 每页记录条数
     * 默认10条
     */
    var amount = 10

    /**
     * 评论内容
     */
    var flagid = 0
    var serviceid = ""

    override fun getParameters(): Map<Any, Any> {
        // These keys are written after the copy, so they replace any base keys with the same
        // names.
        val map = super.getParameters().toMutableMap()
        map["page"] = page
        map["amount"] = amount
        map["flagid"] = flagid
        map["serviceid"] = serviceid
        return map.toMap()
    }
}
