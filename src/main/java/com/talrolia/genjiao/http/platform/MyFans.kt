/*
 * Holds one fans entry: a customer id, a head image, a nickname, an integer fousenum and a state
 * that defaults to 1.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class MyFans : DataResult() {
    var customerid: String = ""
    var headimg: String = ""
    var fousenum: Int = 0
    var nickname: String = ""
    var state: Int = 1
}
