/*
 * Response whose data holds a nullable list of CollectProduct items.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class CollectPetListResult : DataResult() {
    var data: List<CollectProduct>? = null
}
