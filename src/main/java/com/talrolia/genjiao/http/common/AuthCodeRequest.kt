/*
 * Adds a phone number and an integer flag to the base request parameters.
 */
package com.talrolia.genjiao.http.common

import com.talrolia.common.http.BaseRequest

/**
 * 名称 : 验证码请求类
 */

class AuthCodeRequest : BaseRequest() {

    var flag: Int = 1

    var phone: String = ""

    override fun getParameters(): Map<Any, Any> {
        // The flag and phone keys overwrite any same-named base parameter.
        return super.getParameters().toMutableMap().let { map ->
            map["flag"] = flag
            map["phone"] = phone
            return@let map.toMap()
        }
    }
}
