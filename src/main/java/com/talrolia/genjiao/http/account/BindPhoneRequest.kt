/*
 * Carries the member id, phone number and verification code for binding a phone, added on top of
 * the base request's parameters in getParameters.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.BaseRequest

class BindPhoneRequest : BaseRequest() {

    /**
     * 第三方登录标识
     */
    var mid: String = ""

    /**
     * 要绑定的手机号
     */
    var phone: String = ""

    /**
     * 手机验证码
     */
    var authCode: String = ""

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["mid"] = mid
        map["phone"] = phone
        map["authCode"] = authCode
        return map.toMap()
    }


}
