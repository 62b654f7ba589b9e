/*
 * Builds the phone-and-verification-code login parameters by copying the base request's map,
 * adding phone, code and phonetype, and returning a read-only copy.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.BaseRequest

class PhoneLoginRequest : BaseRequest(){
    override fun getParameters(): Map<Any, Any> {
        val parameter = super.getParameters().toMutableMap()
        //phone 必填 手机号
        parameter["phone"] = phone
        //code 必填 验证码
        parameter["code"] = code
        //phonetype 必填 手机类型1.安卓2.ios
        parameter["phonetype"] = phonetype
        return parameter.toMap()
    }

    var phone:String = ""
    var code:String = ""
    var phonetype:Int = 0
}
