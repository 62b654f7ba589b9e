/*
 * Carries an optional list of CategoryItem entries in data.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

//优惠券分类列表
class CouponListResult : DataResult() {
    var data: List<CategoryItem>? = null
}
