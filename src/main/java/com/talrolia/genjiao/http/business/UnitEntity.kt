/*
 * Data holder for one product sale spec: unit id, name, price, minimum purchase amount and iimage.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

/**
 * 产品起售规格
 *
 */
class UnitEntity : DataResult() {

    //产品规格-单位
    var unitId = ""

    //规格名称
    var name = ""
    //规格价格
    var price = 0.0
    //起购数量（多少只/只数、份数等）
    var amount = 0
    var iimage = ""
}
