/*
 * Result type carrying one service order summary, mirroring OrderPet with service image and name
 * fields.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 *describe  手艺人自取订单数据类
 */
class OrderService:DataResult() {
    var orderid:String=""
    var merchantname:String=""
    var serviceimg:String=""
    var money:Double=0.0
    var orderno:String=""
    var servicename:String=""
    var state:Int=0
    var amount:Int=0
    var unitname:String=""
    /**
     * Capitalized name with default 1, unlike the ordetype default of 3 in OrderPet.
     */
    var Ordertype:Int=1
}
