/*
 * Alipay recharge response whose data is one string, empty by default.
 */
package com.talrolia.genjiao.http.pay

import com.talrolia.common.http.DataResult

class RechargeAlipayResult :DataResult(){
    /**
     * 阿里支付返回的数据
     */
    var data: String = ""
}
