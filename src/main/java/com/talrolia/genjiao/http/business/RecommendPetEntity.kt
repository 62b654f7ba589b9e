/*
 * Recommended item with a Double price defaulting to 0.0; productid defaults to "0", other strings
 * to empty.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class RecommendPetEntity : DataResult() {

    var price = 0.toDouble()
    var productid = "0"
    var name = ""
    var image = ""
    var url = ""
}
