/*
 * Response carrying a nullable list of BrandAres items, null by default.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class ProductListByIntelResult : DataResult() {
    var data: List<BrandAres>? = null
}
