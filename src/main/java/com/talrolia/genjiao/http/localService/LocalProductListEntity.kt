/*
 * Holds a product's id, name, image and type, with the price kept as text rather than as a number.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class LocalProductListEntity : DataResult() {
    var productid: String = ""
    var name: String = ""
    var proimg: String = ""
    var price: String = ""
    var type = 1
}
