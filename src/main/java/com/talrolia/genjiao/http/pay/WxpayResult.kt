/*
 * WeChat Pay order response; data stays null until a WxpayModel is set.
 */
package com.talrolia.genjiao.http.pay

import com.talrolia.common.http.DataResult

class WxpayResult : DataResult() {
    /**
     * 微信返回的数据对象
     */
    var data: WxpayModel? = null

}
