/*
 * Response wrapper whose data holds a nullable list of ReasonEntity items.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class ReasonLIstResult : DataResult() {
    var data: List<ReasonEntity>? = null
}
