/*
 * Groups help entries under a numeric hid and a name; detail may be null.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class HelpListEntity : DataResult() {
    var hid: Int = 0
    var name: String = ""
    var detail: List<HelpDetailEntity>? = null
}
