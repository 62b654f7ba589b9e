/*
 * Response holding a nullable list of product entries, null by default.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class ProductListByBrandResult : DataResult() {
    var data: List<ProductListEntity>? = null
}
