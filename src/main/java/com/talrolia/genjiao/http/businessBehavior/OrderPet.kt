/*
 * Result type carrying one order summary: ids, merchant, product, money, state, amount and unit.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 *describe  自取订单数据类
 */
class OrderPet:DataResult() {
    var orderid:String=""
    var merchantname:String=""
    var productimg:String=""
    var money:Double=0.0
    var orderno:String=""
    var productname:String=""
    var state:Int=0
    var amount:Int=0
    var unitname:String=""
    /**
     * Defaults to 3, unlike the ordertype default of 1 in OrderProduct.
     */
    var ordetype:Int=3
}
