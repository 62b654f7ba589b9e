package com.talrolia.genjiao.http.common

import com.talrolia.common.http.BaseRequest

/**
 * @name : BankInfoListRequest
 */

class BankInfoListRequest : BaseRequest() {

    var keyword: String = ""
    var page: Int = 1

    /**
     * Keyword is always sent, as an empty string when none is set, and so is page.
     */
    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().let { map ->
            map["keyword"] = keyword
            map["page"] = page
            map.toMap()
        }
    }
}
