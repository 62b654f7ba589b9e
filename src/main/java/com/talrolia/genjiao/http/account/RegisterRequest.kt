package com.talrolia.genjiao.http.account

import com.talrolia.common.http.BaseRequest

class RegisterRequest : BaseRequest() {
    override fun getParameters(): Map<Any, Any> {
        // The verification code key here is authcode, not the code key used by phone login.
        val parameter = super.getParameters().toMutableMap()
        // phone 必填 手机号
        parameter["phone"] = phone
        //authcode 必填 验证码
        parameter["authcode"] = authcode
        //password 必填 密码
        parameter["password"] = password
        //phonetype 必填 手机类型1.安卓2.ios
        parameter["phonetype"] = phonetype
        // Returns a read-only copy of the merged parameters.
        return parameter.toMap()
    }
    var phone: String = ""
    var authcode: String = ""//验证码
    var password:String = ""
    /**
     * Zero matches neither 1 for Android nor 2 for iOS until set.
     */
    var phonetype: Int = 0//手机类型1.安卓2.ios
}
