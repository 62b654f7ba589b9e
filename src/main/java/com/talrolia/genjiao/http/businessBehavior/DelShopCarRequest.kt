/*
 * Request to remove cart items: getParameters puts shopcarids onto a copy of the base parameters,
 * replacing any base key with that name.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

/**
 * 描述：删除购物车中的商品
 */
class DelShopCarRequest : BaseRequest() {
    /**
     * 对应商品在购物车中的ID
     */
    var shopcarids = ""

    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        parameters["shopcarids"] = shopcarids
        return parameters.toMap()
    }

}
