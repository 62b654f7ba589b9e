/*
 * Store product response whose data holds a nullable StoreProductEntity.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class StoreProductResult : DataResult() {
    var data: StoreProductEntity? = null
}
