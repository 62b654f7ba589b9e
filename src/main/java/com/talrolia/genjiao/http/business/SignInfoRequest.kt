/*
 * Requests sign-in info using only the base request's parameters, copied into a new read-only map.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class SignInfoRequest : BaseRequest() {
    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        return parameters.toMap()
    }
}
