/*
 * Builds the service search parameters by copying the base request's map and adding word, page,
 * amount and storeid, which replace any base entries with the same keys.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class ServiceSearchRequest : BaseRequest() {
    var word: String = ""
    var page: Int = 1
    var amount: Int = 10
    var storeid: String = ""
    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        parameters["word"] = word
        parameters["page"] = page
        parameters["amount"] = amount
        parameters["storeid"] = storeid
        return parameters.toMap()
    }
}
