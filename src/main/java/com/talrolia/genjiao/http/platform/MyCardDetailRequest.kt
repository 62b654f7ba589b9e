/*
 * Builds parameters for one card's detail: the base map plus serviceid, which is sent even when
 * left empty.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

/**
 * 服务详情请求
 */
class MyCardDetailRequest() : BaseRequest() {
    var serviceid: String = ""
    override fun getParameters(): Map<Any, Any> {
            val data = super.getParameters().toMutableMap()
            data["serviceid"] = serviceid
            return data.toMap()
        }
}
