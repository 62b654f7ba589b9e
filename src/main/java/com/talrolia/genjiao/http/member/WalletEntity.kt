/*
 * Wallet record with string wid, createtime and money, integer type and state, and a string
 * payflag defaulting to "1".
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.DataResult

class WalletEntity : DataResult() {
    var wid: String = ""
    var createtime: String = ""
    var money: String = ""
    var type: Int = 1
    var state: Int = 0
    var payflag: String = "1"
}
