/*
 * Request that adds a product id, type, operation and collect ids to the base request's
 * parameters.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

class ProductCollectRequest : BaseRequest() {
    override fun getParameters(): Map<Any, Any> {
        // Base keys are copied first, so any same-named key put below overrides the base value.
        val parameters = super.getParameters().toMutableMap()
        with(parameters) {
            put("productid", productid)
            put("type", type)
            put("operation", operation)
            put("collectids", collectids)
        }
        return parameters.toMap()
    }


    var productid: Int = 0
    var type = 1
    var operation = 1
    var collectids = ""

}
