/*
 * Holds one contact: a customer id, a real name, a head image and an integer state that defaults
 * to 1.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class Mail : DataResult() {
    var customerid: String = ""
    var realname: String = ""
    var headimg: String = ""
    var state: Int = 1
}
