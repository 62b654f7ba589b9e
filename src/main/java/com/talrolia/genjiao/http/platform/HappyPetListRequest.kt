/*
 * Builds paged list parameters: the base map plus page, amount and type, which default to page 1
 * with 10 items of type 1.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

class HappyPetListRequest() : BaseRequest() {
    var page: Int = 1
    var amount: Int = 10
    var type: Int = 1
    override fun getParameters(): Map<Any, Any> {
            val data = super.getParameters().toMutableMap()
            data["page"] = page
            data["amount"] = amount
            data["type"] = type
            return data.toMap()
        }
}
