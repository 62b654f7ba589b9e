/*
 * Builds paged parameters for a coupon-by-type query, starting at page 1 with 10 per page.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class CouponListByTypeRequest:BaseRequest() {

    //页数
    var  page: Int= 1
        get()= field

    //每页的条数
    var amount: Int=10
        get() = field

    var typeid: String = ""

    /**
     * Adds typeid, page and amount onto a copy of the base map, overriding any same-named keys,
     * and returns a new map.
     */
    override fun getParameters(): Map<Any, Any> {
       return super.getParameters().toMutableMap().apply {
            put("typeid",typeid)
            put("page",page)
            put("amount",amount)
        }.toMap()
    }
}
