/*
 * Builds the parameter map for a paged product listing: the base request's parameters plus type,
 * typeid, page and amount, with a later put replacing any base entry of the same key.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class ProductListByBrandRequest : BaseRequest() {
    var type = 0 //类型 1：新鲜蔬果 2：放心肉禽 3：绿色副食 4：叮当买药 5：本地限时热卖
    var typeid = "" //商品类目id
    var page = 1
    var amount = 10


    override fun getParameters(): Map<Any, Any> {
        // The base map is copied with toMutableMap so entries can be added without changing the
        // parent's map.
        val parint = super.getParameters().toMutableMap()
        parint.put("typeid", typeid)
        parint.put("page", page)
        parint.put("amount", amount)
        parint.put("type", type)
        return parint.toMap()
    }
}
