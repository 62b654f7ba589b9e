/*
 * Pairs a brand's id and name with one product's id, name and image, without extending DataResult.
 */
package com.talrolia.genjiao.http.business

class BrandEntity {
    var brandid: Int = 0

    var brandname: String = ""

    var image: String = ""

    var name: String = ""

    var productid: Int = 0
}
