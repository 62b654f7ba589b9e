/*
 * Wraps a response whose data is one nullable ProductInfo detail object.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class ProductInfoResult : DataResult() {
    var data: ProductInfo? = null
}
