/*
 * Holds the fields of a third-party authorised login and merges them over the base request's
 * parameters, so a caller sets the fields and then calls getParameters.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.BaseRequest

class AliLoginRequest : BaseRequest() {
    /**
     * 第三方授权登录标识
     */
    var openkey: String = ""

    /**
     * 昵称
     */
    var nickname: String = ""

    /**
     * 头像
     */
    var headimg: String = ""

    /**
     * 性别，1为男，2为女
     */
    var sex: Int = 1

    /**
     * 设备标识（0：Android,1:IOS）
     */
    var phonetype: Int = 0

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["openkey"] = openkey
        map["nickname"] = nickname
        map["headimg"] = headimg
        // Fields left unset are still sent with their defaults: sex as 1 and phonetype as 0.
        map["sex"] = sex
        map["phonetype"] = phonetype
        return map.toMap()
    }

}
