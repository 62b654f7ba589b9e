/*
 * Recommended product with a Double price defaulting to 0.0 and empty string fields, including
 * url.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class RecomendProductEntity : DataResult() {
    var price = 0.toDouble()
    var productid = ""
    var image = ""
    var url = ""
    var name = ""
}
