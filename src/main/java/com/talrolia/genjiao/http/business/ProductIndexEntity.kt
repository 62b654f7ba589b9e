/*
 * Holds a single product's price, id, name, image and url, defaulting to zero or empty.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

//单个商品
class ProductIndexEntity : DataResult() {
    var price = 0.0
    var productid = ""
    var name = ""
    var image = ""
    var url = ""
}
