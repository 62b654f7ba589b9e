/*
 * Wraps one StoreListEntity as data, which stays null until it is set.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class LocalStoreByIdResult : DataResult() {
    var data: StoreListEntity? = null
}
