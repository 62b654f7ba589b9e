/*
 * WeChat Pay recharge response; data stays null until a WxpayModel is set.
 */
package com.talrolia.genjiao.http.pay

import com.talrolia.common.http.DataResult

class RechargeWxPayResult : DataResult() {
    /**
     * 微信返回的数据对象
     */
    var data: WxpayModel? = null


}
