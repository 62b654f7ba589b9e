/*
 * Request for the customer ranks; it adds no parameters beyond those of the base request.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.BaseRequest

class CustomerRankRequest : BaseRequest() {

    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        return parameters.toMap()
    }

}
