/*
 * Cart group for one store: its products in data, with a selection flag for the whole group.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * 功能描述:  购物车
 */
class ShopCar : DataResult() {
    var isSelected = false
    var storeid: String = ""
    var storename = ""
    var data: List<ShopProduct>? = null
}
