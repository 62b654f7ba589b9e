/*
 * Builds the paged, filtered product-list query. Type, province, sort dimension, layout flag,
 * search text, group id and price bounds go onto a copy of the base parameters.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.BaseRequest

class ServiceListByTypeRequest : BaseRequest(){
    var type = 0

    /**
     * 省份
     */
    var provicne = ""

    /**
     * 排序内容
     */
    var dimension = ""

    /**
     * 页码
     * 默认1
     */
    var page = 1
    /**
     * 每页记录条数
     * 默认10
     */
    var amount = 10

    /**
     * 項目列表布局
     */
    var flag = 1

    /**
     * 商品搜索
     */
    var searchcontent = ""

    /**
     * 商品组id
     */
    var flagid = ""
    /**
     * 最低价格
     */
    var minprice = "0"

    /**
     * 最高价格
     */
    var maxprice = "0"



    /**
     * Every field is written even when it is empty or zero, so each call sends all ten keys.
     * minprice and maxprice are sent as strings and default to "0".
     */
    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["provicne"] = provicne
        map["dimension"] = dimension
        map["page"] = page
        map["amount"] = amount
        map["type"] = type
        map["flag"] = flag
        map["searchcontent"] = searchcontent
        map["flagid"] = flagid
        map["minprice"] = minprice
        map["maxprice"] = maxprice

        // Returns a read-only copy, so later changes to the fields do not alter a map that has
        // already been returned.
        return map.toMap()
    }
}
