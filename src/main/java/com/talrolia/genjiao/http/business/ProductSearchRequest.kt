/*
 * Builds paged search parameters from the base map plus word, page, amount and storeid, putting
 * all four keys on every call.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class ProductSearchRequest : BaseRequest() {

    var word = "" //搜索词
    var page = 1
    /**
     * Rows per page, 10 unless the caller changes it.
     */
    var amount = 10
    var storeid = ""//店铺id不传此参数为搜索全平台


    override fun getParameters(): Map<Any, Any> {
        val parent = super.getParameters().toMutableMap()
        parent.put("word", word)
        parent.put("page", page)
        parent.put("amount", amount)
        parent.put("storeid", storeid)
        return parent.toMap()
    }
}
