/*
 * Holds one coupon row; money, total and endtime arrive as strings, while type is an integer that
 * defaults to 1.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class MyCouponList : DataResult() {
    var couponid: String = ""
    var name: String = ""
    var money: String = ""
    var total: String = ""
    var endtime: String = ""
    var type: Int = 1
    var storeId: String = ""
}
