/*
 * Holds one product entry as plain mutable fields. Every field starts as an empty string or zero,
 * so none of them is ever null, even before it is filled in.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class LocalProductList : DataResult() {
    var id: String = ""
    var name: String = ""
    var profile: String = ""
    var image: String = ""
    var price: Double = 0.toDouble()
    var oldprice: Double = 0.toDouble()
    var amount: Int = 0
    var typeid: String = ""
    var label: String = ""
    var storeid: String = ""
    var storename: String = ""
    var storeflag: Int = 0
    var salenum: Int = 0
    var score: Double = 0.toDouble()
    var distance: Double = 0.toDouble()
}
