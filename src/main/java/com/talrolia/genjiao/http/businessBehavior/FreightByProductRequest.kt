/*
 * Sends a product, its type, spec and activity ids to query which delivery types apply to it.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

/**
 * 根据产品查询可配送类型
 */
class FreightByProductRequest : BaseRequest() {

    var productid//产品id
            : String = "0"

    var type//0普通产品，1秒杀产品
            : Int = 1

    var unitid//产品规格id
            : String = ""

    var activityid//产品活动id
            : String = ""

    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        // City is removed and put back last from the city property, so it follows the product
        // fields in the LinkedHashMap that toMutableMap returns.
        parameters.remove("city")
        parameters["productid"] = productid
        parameters["type"] = type
        parameters["unitid"] = unitid
        parameters["activityid"] = activityid
        parameters["city"] = city
        return parameters.toMap()
    }
}
