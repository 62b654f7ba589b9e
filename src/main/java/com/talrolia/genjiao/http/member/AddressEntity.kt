/*
 * Serializable address record with contact, sex, region and street fields; MemberAddressListResult
 * returns a list of these.
 */
package com.talrolia.genjiao.http.member

import java.io.Serializable

class AddressEntity : Serializable {
    var flag: Int = 0 //0普通1默认
    var addressid: String = ""
    var name: String = ""
    var phone: String = ""
    var sex: Int = 1
    var provice: String = ""
    var city: String = ""
    var area: String = ""
    var address: String = ""
}
