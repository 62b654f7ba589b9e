package com.talrolia.genjiao.http.common

import com.talrolia.common.http.BaseRequest

/**
 * @name : BankInfoListRequest
 */

class BankInfoListRequest : BaseRequest() {

    var keyword: String = ""

    /**
     * Keyword is always sent, as an empty string when none is set.
     */
    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().let { map ->
            map["keyword"] = keyword
            map.toMap()
        }
    }
}
