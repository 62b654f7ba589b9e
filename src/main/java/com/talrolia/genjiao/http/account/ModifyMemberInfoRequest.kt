/*
 * Sends a member-profile update: the base request's parameters are copied, the seven profile
 * fields are added under their wire keys, and a read-only map is returned.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.BaseRequest

class ModifyMemberInfoRequest : BaseRequest(){
    override fun getParameters(): Map<Any, Any> {
        val parameter = super.getParameters().toMutableMap()
        // Every field is sent even when unset, so an untouched field goes out as an empty string
        // or 0.
        parameter["mid"] = mid
        parameter["nickname"] = nickname//昵称
        parameter["headimg"] = headimg //会员头像
        parameter["sex"] = sex //性别：0为未设置，1为女，2为男
        parameter["identity"] = identity//个人身份：0为未设置，1为通用机场，2为大客户
        parameter["lever"] = lever//来源：0:暂无,1:微信 2:微博
        parameter["birthday"] = birthday
        return parameter.toMap()
    }
    var mid: String = "" //会员ID
    var nickname: String = ""//我的昵称
    var headimg:String = "" //会员头像
    var sex:Int = 0 //性别：0为未设置，1为女，2为男
    var identity: Int = 0 //个人身份：0为未设置，1为通用机场，2为大客户
    var lever:String = "" //来源：0:暂无,1:微信 2:微博
    var birthday:String = "" //生日日期
}
