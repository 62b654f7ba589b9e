/*
 * Result wrapper whose data holds a nullable list of OrderProduct entries.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 *describe 匠人商城，订单列表的数据获取
 */
class OrderListResult : DataResult() {
    var data: List<OrderProduct>? = null
}
