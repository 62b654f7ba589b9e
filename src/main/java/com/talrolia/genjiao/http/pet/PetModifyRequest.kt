/*
 * Holds a pet's editable profile and sends each of its fields as a request parameter, on top of
 * the base request's parameters.
 */
package com.talrolia.genjiao.http.pet

import com.talrolia.common.http.BaseRequest

class PetModifyRequest : BaseRequest() {
    /**
     * 主键ID
     */
    var petid = "0"
    /**
     * 宠物名称
     */
    var nickname = ""
    /**
     * 头像
     */
    var headimg = ""
    /**
     * 性别:0.女,1.男 默认保密
     */
    var sex = 0
    /**
     * 宠物生日
     */
    var birthday = ""
    /**
     * 分类id
     */
    var typeid = "0"
    /**
     * 0公历,1农历
     */
    var birthflag = 0
    /**
     * 领养时间
     */
    var adoptime = ""
    /**
     * 1自有，2可配替补，3不可配替补
     */
    var type = 0
    /**
     *
     * 宠物性格id
     */
    var joynum = 0
    /**
     * 是不是纯天然血统
     * 1是,2不是
     */
    var pureflag = 0
    /**
     * 体外寻回微记号
     */
    var chipnum = ""
    override fun getParameters(): Map<Any, Any> {
        // All twelve fields are always sent, so an unset field goes out with its default instead
        // of being left out; for example, petid and typeid are sent as "0".
        val map = super.getParameters().toMutableMap()
        // Each key matches its field name, and a later put replaces any base key with the same
        // name.
        map["petid"] = petid
        map["nickname"] = nickname
        map["headimg"] = headimg
        map["sex"] = sex
        map["birthday"] = birthday
        map["typeid"] = typeid
        map["birthflag"] = birthflag
        map["adoptime"] = adoptime
        map["type"] = type
        map["joynum"] = joynum
        map["chipnum"] = chipnum
        map["pureflag"] = pureflag
        return map.toMap()
    }
}
