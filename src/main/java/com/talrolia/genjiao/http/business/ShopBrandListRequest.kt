/*
 * Builds brand list parameters from the base request's map plus typeid and page, with page sent as
 * a string starting at "1".
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

/**
 * 品牌选择
 */
class ShopBrandListRequest : BaseRequest() {
    var typeid: String = ""
    var page: String = "1"
    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        parameters["typeid"] = typeid
        parameters["page"] = page
        return parameters.toMap()
    }
}
