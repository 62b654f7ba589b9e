/*
 * Discount query request; getParameters copies the base map and adds price, msgflag, phone,
 * productid and type.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

class DiscountRequest : BaseRequest() {
    /**
     * 分类标识（0 动物 1 购物车 2产品 3冻品）
     */
    var type = 0
    var msgflag=0
    var price=0.0
    var phone=""
    /**
     * productid is an Int here, unlike the String productid of the other requests.
     */
    var productid=0

    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        parameters["price"]=price
        parameters["msgflag"]=msgflag
        parameters["phone"]=phone
        parameters["productid"]=productid
        parameters["type"]=type
        return parameters.toMap()
    }

}
