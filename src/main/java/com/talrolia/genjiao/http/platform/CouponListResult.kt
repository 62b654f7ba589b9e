/*
 * Response whose data holds a nullable list of MyCouponList items.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class CouponListResult : DataResult() {
    var data: List<MyCouponList>? = null
}
