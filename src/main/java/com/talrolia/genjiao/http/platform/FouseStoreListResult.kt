/*
 * Response whose data holds a nullable list of FouseStore items.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class FouseStoreListResult : DataResult() {
    var data: List<FouseStore>? = null
}
