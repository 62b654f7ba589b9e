/*
 * Kill list response whose data is a nullable list of SystemKill.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class SystemKillListResult : DataResult() {
    var data: List<SystemKill>? = null
}
