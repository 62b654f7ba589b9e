/*
 * Sends the phone number, verification code, new password and type on top of the base request's
 * parameters; type is sent as 1 unless set.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.BaseRequest

class ForgotPwdAuthRequest : BaseRequest() {

    /**
     * 校验码
     */
    var authCode: String = ""

    /**
     * 手机号
     */
    var phone: String = ""

    /**
     * 新密码
     */
    var password: String = ""

    /**
     * 类型
     */
    var type: Int = 1

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["phone"] = phone
        map["authCode"] = authCode
        map["password"] = password
        map["type"] = type
        return map.toMap()
    }

}
