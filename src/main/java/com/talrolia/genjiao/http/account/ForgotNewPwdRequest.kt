/*
 * Carries the old password, the new password and the change type, merged over the base request's
 * parameters; type is sent as 1, the login password per its comment, unless set.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.BaseRequest

class ForgotNewPwdRequest : BaseRequest() {
    /**
     * 旧密码
     */
    var oldpwd: String = ""

    /**
     * 新密码(修改自己登录密码或者支付密码时必填)
     */
    var newsPwd: String = ""

    /**
     * 修改类型，1为修改登录密码，2为修改支付密码
     */
    var type: Int = 1

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["oldpwd"] = oldpwd
        map["newsPwd"] = newsPwd
        map["type"] = type
        return map.toMap()
    }

}
