/*
 * Coupon extending the base result, with an integer state and string id, discount, money, title,
 * begintime and endtime.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

/**
 * @name : LocalCouponEntity
 */

class LocalCouponEntity : DataResult() {
    /**
     * 1已领取
     */
    var state: Int = 0
    var id: String = ""
    var discount: String = ""
    var money: String = ""
    var title: String = ""
    var begintime: String = ""
    var endtime: String = ""
}
