/*
 * Holds one order's fields; number and state default to zero, and every string, including paymoney
 * and ordertime, defaults to empty.
 */
package com.talrolia.genjiao.http.plateformService

import com.talrolia.common.http.DataResult

class OrderInfo : DataResult() {


    var number = 0

    var state: Int = 0

    var productid: String = ""
    var unitname: String = ""// 关联产品单位名
    var productname: String = ""
    var orderid: String = ""
    var productimg: String = ""
    var paymoney: String = ""
    var orderno: String = ""
    var ordertime: String = ""
}
