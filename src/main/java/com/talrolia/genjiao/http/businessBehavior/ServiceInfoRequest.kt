/*
 * Request for one service's details, adding the pid field to the base request's parameters at call
 * time.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

class ServiceInfoRequest : BaseRequest() {

    var pid = ""

    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        with(parameters) {
            put("pid", pid)
        }
        return parameters.toMap()
    }
}
