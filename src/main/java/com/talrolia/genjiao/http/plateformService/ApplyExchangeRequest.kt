package com.talrolia.genjiao.http.plateformService

import com.talrolia.common.http.BaseRequest

class ApplyExchangeRequest : BaseRequest() {
    /**
     * Sent as an integer with no range check; zero by default.
     */
    var amount: Int = 0 // 退款金额
    /**
     * Default 0 matches neither listed type, so callers must set it before sending.
     */
    var type = 0 // 申请类型 1：仅退款 2：退货并退款

    var reason: String = "" // 退款原因

    var content: String = "" //退款说明

    var image: String = ""

    //补填信息类型	refundtype
    //1：1-补填退货单号
    //2：2-补填物流信息
    //3：3-补填退货地址
    var refundtype: Int = 1

    //  returngood	退货物流	否	int	明确退货时填写，1：暂时不确定
    var returngood: Int = 1

    //  contactor	联系人姓名	否	string	明确退货时填写，  1：暂时不确定，无需填写
    var contactor: String = ""
    //	contactphone	联系人电话	否	string	明确退货时填写
    var contactphone: String = ""

    // area	地区	否	string
    var area: String = ""
    //	address	详细地址	否	string	明确退货时填写
    var address: String = ""

    override fun getParameters(): Map<Any, Any> {
            val params = super.getParameters().toMutableMap()
            // Every field is sent even when unused: refundtype and returngood go out as 1 by
            // default, and blank strings are sent as-is.
            params["type"] = type
            params["amount"] = amount
            params["reason"] = reason
            params["content"] = content
            params["image"] = image
            params["refundtype"] = refundtype
            params["returngood"] = returngood
            params["contactor"] = contactor
            params["contactphone"] = contactphone
            params["area"] = area
            params["address"] = address


            return params.toMap()
        }
}
