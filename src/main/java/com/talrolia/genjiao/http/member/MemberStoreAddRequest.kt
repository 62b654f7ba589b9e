/*
 * Parameters to follow or unfollow a store: the base request's map plus the merchant and store
 * ids, type, flag, and paging values page 1 and amount 10.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

/**
 * 关注或取消关注店铺
 */
class MemberStoreAddRequest : BaseRequest() {
    var merchantid: String = ""
    var storeid: String = ""
    var type: Int = 0
    var flag: Int = 0
    var page: Int = 1
    var amount: Int = 10

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["merchantid"] = merchantid
        map["storeid"] = storeid
        map["type"] = type
        map["flag"] = flag
        map["page"] = page
        map["amount"] = amount
        return map.toMap()
    }
}
