package com.talrolia.genjiao.http.pet

import java.io.Serializable

/**
 * Serializable so it can be passed as a whole; petid is a string here while customerid is an int,
 * so compare them accordingly.
 */
class PetListEntity : Serializable {
    /**
     * 主键ID
     */
    var petid = ""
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
     * 主人添加 = 1,体外寻回 = 2,替补 =3
     */
    var type = 0
    /**
     * 宠物生日
     */
    var birthday = ""
    /**
     * 分类id
     */
    var typeid = ""
    /**
     * 0公历,1农历
     */
    var birthflag = 0
    /**
     * 领养时间
     */
    var adoptime = ""
    /**
     * 省
     */
    var province = ""
    /**
     * 市
     */
    var city = ""
    /**
     * 所属人id
     */
    var customerid = 0
    /**
     * 体外寻回微记号
     */
    var chipnum = ""
    /**
     * 签名
     */
    var sign = ""
    /**
     * 是否详情推荐宠物
     * 1已选定，2未选定
     * 城主审核后需要修改代替补宠物
     */
    var recommond = 0
    /**
     * 是不是纯天然血统
     * 1是,2不是
     */
    var pureflag = 0
    /**
     * 宠物性格id
     */
    var joynum = 0
    /**
     * 宠物状态
     * 1在家 2外出 3游玩 4禁足 5匿笑
     */
    var owner = 0
    /**
     * These counters stay zero when the response omits them; only owner and the fields above have
     * documented codes.
     */
    var lever = 0
    var fansnum = 0
    var fousenum = 0
    var collectnum = 0
    /**
     * 品种名称
     */
    var typeName: String = ""
}
