/*
 * Wraps a LocalStoreProductEntity as data, which is null until it is set.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class LocalStoreProductResult : DataResult() {
    var data: LocalStoreProductEntity? = null
}
