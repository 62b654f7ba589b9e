/*
 * Describes one store activity by id, name, cover image and distance, which is a string, and holds
 * a nullable, mutable list of CouponInfo.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class StoreActivitys :DataResult(){
    /**
     * 活动id
     */
    var id = ""

    /**
     * 活动名称
     */
    var name = ""

    /**
     * 活动封面
     */
    var image = ""

    /**
     * 活动距离
     */
    var distance = ""

    /**
     * 优惠券list
     */
    var coupons: MutableList<CouponInfo>? = null
}
