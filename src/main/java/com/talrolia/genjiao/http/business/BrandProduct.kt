/*
 * Describes one brand product; its id and both prices are kept as strings, not numbers.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class BrandProduct : DataResult() {
    var productid: String = ""

    var productimg: String = ""

    var productname: String = ""

    var oldprice: String = ""

    var price: String = ""
}
