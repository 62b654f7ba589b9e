/*
 * Builds paged listing parameters from the base map plus typeid, page and amount; typeid defaults
 * to the string "0", not an empty string.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class ProductListByIntelRequest : BaseRequest() {


    var typeid = "0" //大分类id为“0”表示从分卖品牌
    var page = 1 //第几页
    var amount = 10 //每页条数


    override fun getParameters(): Map<Any, Any> {
        val parint = super.getParameters().toMutableMap()
        parint.put("typeid", typeid)
        parint.put("page", page)
        parint.put("amount", amount)
        return parint.toMap()
    }
}
