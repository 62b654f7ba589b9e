/*
 * Six WeChat Pay string fields, each empty by default, carried by both WeChat Pay result classes.
 */
package com.talrolia.genjiao.http.pay

class WxpayModel {
    /**
     * 微信
     */
    var appid: String = ""
    var sign: String = ""
    var prepayid: String = ""
    var partnerid: String = ""
    var noncestr: String = ""
    var timestamp: String = ""

}
