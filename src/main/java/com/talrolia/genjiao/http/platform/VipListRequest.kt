/*
 * Member-list request that adds a page number to the base request's parameters.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

class VipListRequest : BaseRequest() {
    var page = 0
    override fun getParameters(): Map<Any, Any> {
        val param = super.getParameters().toMutableMap()
        // Replaces any page value inherited from the base parameters.
        param.put("page",page)
        return param.toMap()
    }
}
