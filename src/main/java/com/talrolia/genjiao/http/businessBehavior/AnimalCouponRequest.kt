/*
 * Request for a product's freight coupons: getParameters adds productid and type, which defaults
 * to 1, onto a copy of the base parameters.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

class AnimalCouponRequest : BaseRequest() {
        var productid: String = ""
        var  type:Int=1

    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        parameters["productid"] = productid
        parameters["type"] = type
            return parameters.toMap()
    }

}
