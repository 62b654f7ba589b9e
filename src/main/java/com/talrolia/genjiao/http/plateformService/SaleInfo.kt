/*
 * Pairs a store's ID and name with a nullable list of OrderInfo entries.
 */
package com.talrolia.genjiao.http.plateformService

import com.talrolia.common.http.DataResult

class SaleInfo : DataResult() {


    var orderInfos: List<OrderInfo>? = null

    var id: String = ""
    var storename: String = ""   // 店铺名称
}
