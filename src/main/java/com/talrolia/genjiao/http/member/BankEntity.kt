/*
 * Serializable bank card record whose string fields all default to empty; MemberBankListResult
 * returns a list of these.
 */
package com.talrolia.genjiao.http.member

import java.io.Serializable

class BankEntity : Serializable {
    var bankid: String = ""
    var provice: String = ""
    var city: String = ""
    var bank: String = ""
    var owner: String = ""
    var phone: String = ""
    var account: String = ""
    var bankimg: String = ""
}
