package com.talrolia.genjiao.http.account

import com.talrolia.common.http.BaseRequest

class WxLoginRequest : BaseRequest(){
    override fun getParameters(): Map<Any, Any> {
        val parameter = super.getParameters().toMutableMap()
        //openid 必填 微信openid
        parameter["openid"] = openid
        //unionid 非必填
        parameter["unionid"] = unionid
        //nickname 必填 微信昵称
        parameter["nickname"] = nickname
        //headimg 必填 微信头像
        parameter["headimg"] = headimg
        //phonetype 必填 手机类型1.安卓2.ios
        parameter["phonetype"] = phonetype
        parameter["sex"] = sex //性别：0为未设置，1为女，2为男
        return parameter.toMap()
    }
    var openid: String = ""
    var unionid: String = ""
    var nickname: String = ""
    var headimg: String = ""
    var phonetype: Int = 0
    /**
     * Defaults to 1, female, not 0 for unset, so set this from the WeChat profile.
     */
    var sex:Int = 1 //性别：0为未设置，1为女，2为男
}
