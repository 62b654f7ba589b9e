/*
 * Holds recomondCoupons and couponLists, both RecomondCoupons lists that start empty but are
 * nullable.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class CoupontList : DataResult() {

    var recomondCoupons: List<RecomondCoupons>? = ArrayList()
        get() = field

    var couponLists: List<RecomondCoupons>? = ArrayList()
        get() = field
}
