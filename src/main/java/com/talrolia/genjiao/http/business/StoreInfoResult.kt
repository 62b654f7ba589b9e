/*
 * Store info response whose data holds a nullable StoreEntity.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class StoreInfoResult : DataResult() {
    var data: StoreEntity? = null
}
