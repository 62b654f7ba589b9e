/*
 * Product row used by several list responses; counts are Ints defaulting to 0, while prices and
 * other text are Strings, and merchantid defaults to "0".
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class ProductListEntity : DataResult() {


    var amount = 0
    var salenum = 0
    var stock = 0
    var storeflag = 0
    var productid = ""
    var merchantid = "0"
    var name = ""
    var price = ""
    var price1 = ""
    var price2 = ""
    var image = ""
    var rate = ""
    var oldprice = ""
    var storename = ""
    var productflag = ""
}
