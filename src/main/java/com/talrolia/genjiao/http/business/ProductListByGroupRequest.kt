/*
 * Builds paged group listing parameters from the base map plus typeid and page; this request has
 * no page size field.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class ProductListByGroupRequest : BaseRequest() {
    var typeid = ""
    var page = 1


    override fun getParameters(): Map<Any, Any> {
        val parent = super.getParameters().toMutableMap()
        parent.put("typeid", typeid)
        parent.put("page", page)
        return parent.toMap()
    }
}
