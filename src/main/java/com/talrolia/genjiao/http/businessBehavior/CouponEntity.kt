/*
 * Coupon entry for a user, with fields from the data above the helper divider and local helper
 * fields below it; discount is a string, while the helper money holds a Double.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * 用户-我的优惠券返回值
 * 描述：可用优惠券
 */
class CouponEntity : DataResult() {
    /**
     * Defaults to "0", unlike couponId, which starts empty; the two are separate fields.
     */
    var id = "0"
    /**
     * 优惠券名称
     */
    var name = ""
    /**
     * 优惠金额
     */
    var discount = ""
    /**
     * 开始时间
     */
    var begintime = ""
    /**
     * 结束时间
     */
    var endtime = ""
    /**
     * 适用店铺ID
     */
    var storeId = ""

    /**
     * 优惠券状态(值：1未使用2已使用3已过期)
     */
    var state = 0

    /**
     * 优惠券ID
     */
    var couponId = ""
    var category = 1
    /**
     * 使用限制
     */
    var brief = ""

    /**
     * 当前优惠券状态
     */
    var disabled = false

    /**----------------------------------------辅助字段--------------------------------------------*/
    /**
     * 标识是否有选中
     */
    var isSelected = false
    /**
     *优惠券价格
     */
    var money = 0.0
}
