/*
 * Result adding a single string payload, empty unless assigned.
 */
package com.talrolia.genjiao.http.common

import com.talrolia.common.http.DataResult

/**
 * @name : LogResult
 */

class LogResult : DataResult() {
    var data: String = ""
}
