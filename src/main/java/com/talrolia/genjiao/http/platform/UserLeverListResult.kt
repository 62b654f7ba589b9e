/*
 * Response wrapper whose data holds a nullable list of LeverEntity items.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class UserLeverListResult : DataResult() {
    var data: List<LeverEntity>? = null
}
