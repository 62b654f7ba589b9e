/*
 * Coupon extending the base result, with integer state and string id, discount, money, title,
 * endtime and rule.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

/**
 * 名称 : CouponInfo
 */

class CouponInfo : DataResult() {
    /**
     * 1已领取
     */
    var state: Int = 0
    var id: String = ""
    var discount: String = ""
    var money: String = ""
    var title: String = ""
    var endtime: String = ""
    var rule: String = ""
}
