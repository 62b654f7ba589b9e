/*
 * Collects a member's real-name verification data: name, region, document number and type, expiry
 * date, the three document photos and the address. getParameters adds all of them, together with
 * province and city, to the base request's parameters.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.BaseRequest

class MemberAuthRequest : BaseRequest() {

    /**
     * 真实姓名
     */
    var realname: String = ""


    /**
     * 区域
     */
    var area: String = ""

    /**
     * 证件号
     */
    var indentity: String = ""

    /**
     * 证件类型（1为身份证，2为护照）
     */
    var indentityflag: Int = 0

    /**
     *证到时间
     */
    var overtime: String = ""

    /**
     * 身份证正面照片
     */
    var fontimg: String = ""

    /**
     * 身份证反面照片
     */
    var backimg: String = ""

    /**
     * 手执证件
     */
    var handimg: String = ""

    /**
     * 详细地址
     */
    var address: String = ""

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        // Removing these keys first and then writing them again puts province and city after the
        // base keys in the map's insertion order, holding this object's values.
        map.remove("province")
        map.remove("city")
        map["province"] = province
        map["city"] = city
        map["realname"] = realname
        map["area"] = area
        map["indentity"] = indentity
        map["indentityflag"] = indentityflag
        map["overtime"] = overtime
        map["fontimg"] = fontimg
        map["backimg"] = backimg
        map["handimg"] = handimg
        map["address"] = address
        return map.toMap()
    }
}
