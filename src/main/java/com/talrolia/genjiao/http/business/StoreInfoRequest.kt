/*
 * Store info request whose only added parameter is storeid, which defaults to the string "0"
 * rather than an empty string.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class StoreInfoRequest : BaseRequest() {
    var storeid: String = "0"
    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        parameters["storeid"] = storeid
        return parameters.toMap()
    }
}
