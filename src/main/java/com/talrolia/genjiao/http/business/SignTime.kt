/*
 * Time slot with its time as text and an integer flag defaulting to 0.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class SignTime : DataResult() {
    var time: String = ""
    var flag: Int = 0//不可抢购标识
}
