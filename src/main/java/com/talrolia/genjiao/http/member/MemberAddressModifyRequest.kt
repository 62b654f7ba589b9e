/*
 * Builds the parameters for saving an address: it copies the inherited map, writes the address
 * fields over it and returns a read-only copy; city is not declared in this class.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

class MemberAddressModifyRequest : BaseRequest() {

    var flag: Int = 0 //0普通1默认
    var addressid: String = ""
    var name: String = ""
    var phone: String = ""
    var sex: Int = 1
    var provice: String = ""
    var area: String = ""
    var address: String = ""
    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        // Removing these keys and then adding them again puts provice and city after the inherited
        // entries in the LinkedHashMap iteration order.
        map.remove("provice")
        map.remove("city")
        map["provice"] = provice
        map["city"] = city
        map["addressid"] = addressid
        map["name"] = name
        map["phone"] = phone
        map["sex"] = sex
        map["provice"] = provice
        map["area"] = area
        map["flag"] = flag
        map["address"] = address
        return map.toMap()
    }
}
