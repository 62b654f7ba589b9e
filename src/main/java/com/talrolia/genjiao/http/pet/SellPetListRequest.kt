/*
 * Builds the parameters for a paged pet list query on top of the base request's parameters.
 */
package com.talrolia.genjiao.http.pet

import com.talrolia.common.http.BaseRequest

class SellPetListRequest: BaseRequest(){

    var pettype: Int = 0

    var page: Int = 1

    var amount: Int = 10

    /**
     * Copies the base map, then writes these three keys, replacing any of the same name.
     */
    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["pettype"] = pettype
        map["page"] = page
        map["amount"] = amount
        return map.toMap()
    }

}
