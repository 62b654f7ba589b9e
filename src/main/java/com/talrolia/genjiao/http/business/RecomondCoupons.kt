/*
 * Coupon entry with a nullable hot product list; money and discount are Strings, and layer
 * defaults to 2.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class RecomondCoupons : DataResult() {
    var hotproduct: List<HotProductEntity>? = null
    var state = 0
    var couponid = ""
    var couponname = ""
    var money = ""
    var discount = ""
    /**
     * 券适用范围  1：同城热卖区券 	2：平台通用券 	3：店铺券	 4：新用户专享 level
     */
    var layer = 2
    var storeId = ""

}
