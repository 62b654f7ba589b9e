/*
 * Holds one list entry with the same five fields and defaults as MyFans, with state starting at 1.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class MyFouses : DataResult() {
    var customerid: String = ""
    var headimg: String = ""
    var fousenum: Int = 0
    var nickname: String = ""
    var state: Int = 1
}
