/*
 * Wraps a nullable list of ActivityInfo records in data.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class MyActivityListResult : DataResult() {
    var data: List<ActivityInfo>? = null
}
