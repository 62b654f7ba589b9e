package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * Response whose data is the list of ShopCar entries, null until filled.
 */
class MyShopCarListResult : DataResult() {
    var data: MutableList<ShopCar>? = null

}
