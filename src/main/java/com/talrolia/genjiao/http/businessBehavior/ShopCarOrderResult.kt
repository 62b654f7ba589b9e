/*
 * Response wrapper for cart checkout; data lists the resulting OrderProduct entries, or stays
 * null.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * 功能描述:  购物车结果
 */
class ShopCarOrderResult : DataResult() {
    var data: List<OrderProduct>? = null
}
