/*
 * Result wrapper whose data holds one OrderInfoDetail, or null when absent.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 *describe  匠人商城，获取订单详情信息
 */
class OrderInfoResult : DataResult() {
    var data: OrderInfoDetail? = null
}
