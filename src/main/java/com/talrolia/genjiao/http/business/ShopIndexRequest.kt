/*
 * Sends only the base request's parameters, copied into a new read-only map with nothing added.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class ShopIndexRequest : BaseRequest() {
    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        return parameters.toMap()
    }
}
