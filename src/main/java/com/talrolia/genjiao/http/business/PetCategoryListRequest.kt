/*
 * Builds the category list parameters by copying the base request's parameters and then adding
 * type and typeid, which overwrite any base keys of the same names.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class PetCategoryListRequest : BaseRequest() {
    //    type	number	必须	类型(0-宠物交易,1-百货购物)
//    typeid	string	必须	一级宠物类型
    var type = 1
    var typeid = ""

    override fun getParameters(): Map<Any, Any> {
            val map = mutableMapOf<Any, Any>()
            map.putAll(super.getParameters())
            map["type"] = type
            map["typeid"] = typeid
            return map.toMap()
        }
}
