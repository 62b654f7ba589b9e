/*
 * Response whose data holds a nullable list of ActivityInfo entries.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class ActivityListResult : DataResult() {
    var data: List<ActivityInfo>? = null
}
