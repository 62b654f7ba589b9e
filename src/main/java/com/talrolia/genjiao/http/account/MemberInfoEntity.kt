/*
 * Member profile snapshot that extends DataResult, so the account fields sit beside the shared
 * result fields. It groups login and binding flags, identity and address data, document details,
 * order and item counters, and balances. Every Int flag and counter starts at 0 and every String
 * starts empty, so a field the response leaves unset reads as 0 or empty rather than null.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.DataResult

/**
 * The fields realname, area, address, indentity, indentityflag, overtime, fontimg, backimg and
 * handimg share their names with the keys that MemberAuthRequest sends, as do province and city.
 */
class MemberInfoEntity : DataResult() {

    /**
     * 是否设置手机验证登录
     */
    var smsflag: Int = 0

    /**
     * 微信绑定标识
     */
    var wxflag: Int = 0

    /**
     * 是否设置支付密码
     */
    var bankflag: Int = 0

    /**
     * 支付极简标识
     */
    var alifllag: Int = 0

    /**
     * 是否设置密码
     */
    var loginpwdflag: Int = 0

    /**
     * 是否设置支付密码 (0: 未设置)
     */
    var paypwdflag: Int = 0

    /**
     * 认证标识
     */
    var realflag: Int = 0

    /**
     * 会员标识唯一
     */
    var mid: String = ""

    /**
     * 系统标识
     */
    var systemid: String = ""

    /**
     * 昵称
     */
    var nickname: String = ""

    /**
     * 真实姓名
     */
    var realname: String = ""

    /**
     * 图像
     */
    var headimg: String = ""

    /**
     * 手机
     */
    var phone: String = ""

    /**
     * 等级
     */
    var lever: String = ""

    /**
     * 生日
     */
    var birthday: String = ""

    /**
     * 身份标识（1为创客，2为供货商，3为服务商）
     */
    var identity: Int = 0

    /**
     * 性别（1为男，2为女）
     */
    var sex: Int = 0

    /**
     * 省
     */
    var province: String = ""

    /**
     * 市
     */
    var city: String = ""

    /**
     * 区域
     */
    var area: String = ""

    /**
     * 地址
     */
    var address: String = ""

    /**
     * 证件号
     */
    var indentity: String = ""

    /**
     * 证件标识（1为身份证，2为护照）
     */
    var indentityflag: Int = 0

    /**
     * 证件到期时间
     */
    var overtime: String = ""

    /**
     * 正面证件照
     */
    var fontimg: String = ""

    /**
     * 反面证件照
     */
    var backimg: String = ""

    /**
     * 手执证件照
     */
    var handimg: String = ""

    /**
     * 商铺数量
     */
    var storenum: Int = 0

    /**
     * 商品数量
     */
    var productnum: Int = 0

    /**
     * 优惠券数量
     */
    var couponnum: Int = 0

    /**
     * 消息数量
     */
    var msgnum: Int = 0

    /**
     * 未支付订单数量
     */
    var paynum: Int = 0

    /**
     * 未发货订单数量
     */
    var salenum: Int = 0

    /**
     *未收货订单数量
     */
    var receivenum: Int = 0

    /**
     * 足迹数量
     */
    var footnum: Int = 0

    /**
     * 每日创造
     */
    var daynum: Int = 0

    /**
     *    客服
     */
    var service: Int = 0

    /**
     * 组
     */
    var groupnum: Int = 0

    /**
     * 金币
     */
    var money: Double = 0.toDouble()

    /**
     * 活币
     */
    var coin: Int = 0

    /**
     * 资产数量
     */
    var assetnum: Int = 0
    /**
     * Like the other String fields, rankurl has no comment and defaults to empty; money is a
     * Double, while coin and the counters are Int.
     */
    var rankurl: String = ""

    /**
     * logo
     */
    var logo: String = ""


    /**
     * 审核不通过原因
     */
    var authreason: String = ""

    /**
     * 审核不通过原因
     */
    var bankreason: String = ""
}
