/*
 * Describes a product offer with id, image, name, price and person all kept as strings.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class GroupByProduct : DataResult() {

    var productid: String=""
        get() = field
    var image: String=""
        get() = field
    var name: String=""
        get() = field
    var price: String=""
        get() = field
    var person: String=""
        get() = field
    /**
     * Defaults to 1, unlike the zero-default amount in FlagEntity.
     */
    var amount: Int=1
        get() = field

}
