/*
 * Builds store product parameters by adding storeid, page, amount, type and classfy to the base
 * request's map, overriding any entries with the same keys.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class StoreProductRequest : BaseRequest() {
    var type: Int = 0

    var storeid: String = ""
    var page: Int = 1
    var amount: Int = 10
    /**
     * Sent without checks, so a value outside the noted set reaches the server as given.
     */
    var classfy: Int = 1//products合集（【1，2，3，4，5】）
    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        parameters["storeid"] = storeid
        parameters["page"] = page
        parameters["amount"] = amount
        parameters["type"] = type
        parameters["classfy"] = classfy

        return parameters.toMap()
    }
}
