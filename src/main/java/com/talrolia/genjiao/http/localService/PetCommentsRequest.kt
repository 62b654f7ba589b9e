/*
 * Builds paged request parameters for a pet's comments, defaulting to page 1, 10 per page and
 * flagid 0.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.BaseRequest

class PetCommentsRequest : BaseRequest() {
    var page: Int = 1
    var amount: Int = 10
    var flagid: Int = 0
    var petid: String = ""

    /**
     * Returns a new read-only map holding the inherited entries plus these four, which win over
     * any base keys with the same name.
     */
    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().apply {
            put("page", page)
            put("amount", amount)
            put("flagid", flagid)
            put("petid", petid)
        }.toMap()
    }
}
