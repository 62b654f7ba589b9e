/*
 * Holds a product's image, Double price, string product id and a URL, each with empty or zero
 * defaults.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class FightGoodEntity : DataResult() {

    var image: String=""
        get() = field
    var price: Double = 0.0
        get() = field
    var productid: String=""
        get() = field
    var url: String =""
        get() = field
}
