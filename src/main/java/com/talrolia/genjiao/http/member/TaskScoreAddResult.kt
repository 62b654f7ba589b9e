/*
 * Result type with one string data field, empty by default.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.DataResult

class TaskScoreAddResult : DataResult() {
    var data: String = ""
}
