/*
 * Response to adding a coupon, holding a string data payload.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.DataResult

class AddCouponResult : DataResult() {
    var data: String = ""
}
