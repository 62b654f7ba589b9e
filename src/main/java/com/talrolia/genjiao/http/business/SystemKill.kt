/*
 * One kill entry with killtime text, an id, and integer state and time.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class SystemKill : DataResult() {
    var killtime: String = ""
    var id: String = ""
    var state: Int = 0
    var time: Int = 0
}
