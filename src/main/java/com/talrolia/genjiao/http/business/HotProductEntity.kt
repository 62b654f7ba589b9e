/*
 * Describes a product with image, name, Double price, string product id and URL; CategoryItem
 * nests these as hotproduct.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class HotProductEntity : DataResult() {
    var image: String=""
        get() = field
    var name: String = ""
        get() = field
    var price: Double = 0.0
        get() = field
    var productid: String = ""
        get() = field
    var url: String = ""
        get() = field
}
