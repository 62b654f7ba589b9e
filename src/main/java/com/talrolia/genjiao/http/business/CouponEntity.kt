/*
 * Holds one coupon's details: its id, a Double amount, name, brief, discount, start and end times
 * kept as plain strings, an integer level, store id, type id and integer state. It also has an
 * isSelected flag that starts false.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class CouponEntity : DataResult() {
    /**
     * 优惠券ID
     */
    var id: String = "0"
        get() = field

    /**
     * 优惠券价格
     */
    var money: Double = 0.0
        get() = field

    /**
     * 优惠券名称
     */
    var name: String = ""
        get() = field

    /**
     * 优惠券简介
     */
    var brief: String = ""
        get() = field

    /**
     * Kept as a string with no default content, unlike money, which is a Double.
     */
    var discount: String = ""
        get() = field
    /**
     * 优惠券开始时间
     */
    var begintime: String = ""
        get() = field
    /**
     * 优惠券结束有效时间
     */
    var endtime: String = ""
        get() = field
    /**
     * 券等级 1:平台券，2：普通券，3：商家优惠券
     */
    var category: Int = 1
    /**
     * storeId and couponId have setters that only store the value, while most other fields have
     * getters that only return it.
     */
    var storeId: String = ""
        set(value) {
            field = value
        }
    /**
     * 优惠券类型ID
     */
    var couponId : String = ""
        set(value) {
            field = value
        }
    /**
     * 优惠券状态，1：未领取，2：已领取，3：已过期，4:置灰 5：已抢完 6：自己领取的优惠券
     */
    var state: Int = 0
        get() = field

    /**
     * 是否选中
     */
    var isSelected : Boolean = false


}
