/*
 * Adds a single productid key to the base request's parameters.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

/**
 * 说 明：订单中优惠券请求
 */
class ServiceCouponRequest : BaseRequest() {

    var productid = ""

    /**
     * The copy-then-put order lets productid override any base key of that name.
     */
    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        with(parameters) {
            put("productid", productid)
        }
        return parameters.toMap()
    }
}
