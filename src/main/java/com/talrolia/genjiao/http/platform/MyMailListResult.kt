/*
 * Wraps a nullable list of Mail contacts in data.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class MyMailListResult : DataResult() {
    var data: List<Mail>? = null
}
