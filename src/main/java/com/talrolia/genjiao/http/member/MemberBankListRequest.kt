/*
 * Requests the bank card list with only the inherited parameters, copied read-only.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

class MemberBankListRequest : BaseRequest() {

    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().toMap()
    }
}
