/*
 * Wraps an optional CoupontList payload in data, null when absent.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class CouponListByTypeResult: DataResult() {
    var data: CoupontList?=null
}
