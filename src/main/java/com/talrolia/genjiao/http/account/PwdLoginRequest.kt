/*
 * Builds the phone-and-password login parameters by copying the base request's map, adding phone,
 * pwd and phonetype, and returning a read-only copy.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.BaseRequest

class PwdLoginRequest : BaseRequest(){
    override fun getParameters(): Map<Any, Any> {
        val parameter = super.getParameters().toMutableMap()
        //phone 必填 手机号
        parameter["phone"] = phone
        //pwd 必填 登录密码
        parameter["pwd"] = pwd
        //phonetype 必填 手机类型1.安卓2.ios
        parameter["phonetype"] = phonetype
        return parameter.toMap()
    }
    var phone:String = ""
    var pwd:String = ""
    var phonetype:Int = 0
}
