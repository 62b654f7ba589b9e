/*
 * Response wrapper whose data holds a nullable list of ClassfyEntity items.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class ShopClassfyListResult : DataResult() {
    var data: List<ClassfyEntity>? = null
}
