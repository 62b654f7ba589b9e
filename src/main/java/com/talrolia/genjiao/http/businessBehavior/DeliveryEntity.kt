/*
 * Delivery option with a name and a price kept as a string.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * 配送方式
 */
class DeliveryEntity:DataResult() {
    var name = ""
    var price = ""
}
