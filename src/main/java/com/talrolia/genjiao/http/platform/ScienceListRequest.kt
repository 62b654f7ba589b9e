/*
 * Paged list request that copies the base parameters and then sets page to 1, amount to 10 and tid
 * to the string "0" unless they are changed, replacing any matching base keys.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

class ScienceListRequest : BaseRequest() {
    var page: Int = 1
    var amount: Int = 10
    var tid: String = "0"
    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["page"] = page
        map["amount"] = amount
        map["tid"] = tid
        return map.toMap()
    }
}
