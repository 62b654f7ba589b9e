/*
 * Describes a product with string prices, an integer rate starting at zero and a state starting at
 * 1.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class KillProduct(

) : DataResult() {

    var productid: String=""
    var image: String=""
    var name: String=""

    var price: String=""

    var rate: Int =0

    var oldprice: String=""

    var state: Int=1

}
