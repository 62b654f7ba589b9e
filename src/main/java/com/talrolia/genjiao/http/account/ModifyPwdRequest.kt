package com.talrolia.genjiao.http.account

import com.talrolia.common.http.BaseRequest

class ModifyPwdRequest : BaseRequest(){
    override fun getParameters(): Map<Any, Any> {
        // Starts from the base parameters and adds the new password and type.
        val parameter = super.getParameters().toMutableMap()
        //newspwd 必填 新密码
        parameter["newspwd"] = newspwd
        // type 必填
        //1客户端 2接口
        parameter["type"] = type
        return parameter.toMap()
    }
    /**
     * Defaults to empty, so it is sent blank unless set.
     */
    var newspwd: String = ""//新密码
    //类型 1客户端 2接口
    var type: Int = 1
}
