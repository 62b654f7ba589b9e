/*
 * Holds a preferential product's id, name, image, url, old and current prices, and its amount and
 * completenum counts, all with empty or zero defaults.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class PreferentialEntity : DataResult() {
    var productid: String = ""
    var name: String = ""
    var image: String = ""
    var url: String = ""
    var oldprice: Double = 0.toDouble()
    var price: Double = 0.toDouble()
    var amount: Int = 0
    var completenum: Int = 0
}
