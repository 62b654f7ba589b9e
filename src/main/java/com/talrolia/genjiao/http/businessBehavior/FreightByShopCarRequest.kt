/*
 * Batches several cart entries into one freight query, nesting each entry's own parameter map
 * under productShopCar.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

/**
 * 店铺产品查询购物车运费及运送方式
 */
class FreightByShopCarRequest : BaseRequest() {


    var productShopCar//根据多个店铺产品Id，批量查询服务费集合	是	array
            : ArrayList<ProductShopCar> = arrayListOf()


    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        // Each ProductShopCar is flattened through its getParameters, and an empty list gives an
        // empty productShopCar entry.
        val arrayList = ArrayList<Any>(productShopCar.size)
        for (i in productShopCar) {
            arrayList.add(i.getParameters())
        }
        parameters["productShopCar"] = arrayList
        return parameters.toMap()
    }
}
