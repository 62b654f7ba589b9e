/*
 * Response holding a nullable list of ProductRecomend items, null by default.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class ProductRecommondResult : DataResult() {
    var data: List<ProductRecomend>? = null
}
