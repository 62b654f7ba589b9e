/*
 * Request for adding a product to the cart; getParameters copies the base map, then puts type,
 * productid, unitid and amount, which defaults to one item.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

class AddShopCarRequest : BaseRequest() {
    /**
     * 加入来源(值：1-病牛超时加入购物车2-动物详情加入购物车3-单品详情加入购物车)
     */
    var type = 0
    /**
     * 商品ID
     */
    var productid = ""
    /**
     * 商品关联规格标识主键
     */
    var unitid = ""

    /**
     * 商品数量
     */
    var amount = 1

    override fun getParameters(): Map<Any, Any> {
        // Works on a copy, so the base map is left as it was; each key set below replaces any base
        // key of the same name.
        val parameters = super.getParameters().toMutableMap()
        parameters["productid"] = productid
        parameters["type"] = type
        parameters["unitid"] = unitid
        parameters["amount"] = amount
        return parameters.toMap()
    }

}
