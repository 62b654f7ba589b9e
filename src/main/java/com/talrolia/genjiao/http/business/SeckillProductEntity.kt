/*
 * Product item with an Int killflag; killprice, oldprice, price and salerate are Doubles
 * defaulting to 0.0.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class SeckillProductEntity : DataResult() {
    var killflag = 0
    var killprice = 0.0
    var oldprice = 0.0
    var price = 0.0
    var salerate = 0.0
    var productid = ""
    var name = ""
    var profile = ""
    var image = ""
}
