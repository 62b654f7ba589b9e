/*
 * Recommended product item which, unlike ProductListEntity, keeps oldprice and price as Doubles,
 * both defaulting to 0.0.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class ProductRecomend : DataResult() {

    var oldprice = 0.toDouble()
    var price = 0.toDouble()
    var salenum = 0
    var stock = 0
    var name = ""
    var image = ""
    var productid = ""
    var typeid = ""

}
