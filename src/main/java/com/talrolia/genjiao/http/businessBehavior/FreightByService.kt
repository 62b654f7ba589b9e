package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * Service-fee response holding the fee amount, usable coupons, coin support and count, and
 * delivery options.
 */
class FreightByService : DataResult() {
    var money: String = "0"//服务费
    var coupons: MutableList<CouponEntity>? = null
    var coinstate: Int = 0//是否支持骨币
    var coinnum: Int = 0//骨币数量
    var deliverys: MutableList<DeliveryEntity>? = null
}
