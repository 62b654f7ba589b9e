/*
 * Requests the consumption records for one orderid, which is added to the base request parameters.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

/**
 * 获取消费记录列表
 */
class ConsumListRequest : BaseRequest() {
    //优惠卷ID
    var orderid: String = ""
    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        // Overwrites any orderid key already present in the base parameters.
        parameters.put("orderid", orderid)
        return parameters.toMap()
    }
}
