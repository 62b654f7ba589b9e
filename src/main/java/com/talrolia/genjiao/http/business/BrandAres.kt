/*
 * Groups a brand's id, name and image with an optional list of BrandProduct entries, null until
 * assigned.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class BrandAres: DataResult() {
    var brandid: Int = 0

    var brandname: String = ""

    var brandimg: String = ""

    var brandproducts: List<BrandProduct>? = null
}
