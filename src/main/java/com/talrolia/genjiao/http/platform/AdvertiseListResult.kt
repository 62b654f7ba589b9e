/*
 * Response whose data holds a nullable list of AdvertiseListEntity items.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class AdvertiseListResult : DataResult() {
    var data: List<AdvertiseListEntity>? = null
}
