/*
 * Order request for a single service or product. Callers set the public fields, and getParameters
 * copies each one into the map built by BaseRequest, so the fields are sent along with the base
 * parameters.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

/**
 * 功能描述:  商品订单请求参数
 */
class ServiceProductOrderRequest: BaseRequest() {

    var type = 1//商品类型(1上架，2下架)
    var serviceid = "0"//	服务id	是
    var unitid = "0"//	单位id	是
    var amount = 0//	下单数量	是
    var cost = 0.0//	总价	是
    var addressid = ""//	地址ID，文字描述地址就放id	是
    var payway = 1//	支付方式(1微信，2支付宝)	是
    var note = ""//	备注	是
    var couponid = ""//	优惠券ID	是
    var coin = 0//	钻石数	是
    /**
     * The coupon discount, paid amount and price are Doubles and go into the map as they are, with
     * no rounding here.
     */
    var couponmoney = 0.0
    var paycost = 0.0
    var state = 0
    var invoiceflag = 0
    var company = ""
    var taxno = ""
    var price = 0.0
    var contenttype = 1//*内容类型：1服务，2产品
    var paypwd: String = ""
    var activityid: String = ""
    var groupid: String = ""


    /**
     * Starts from the base request's parameters and adds one entry per field under the field's own
     * name. Any key that is also a base key overwrites the base value.
     */
    override fun getParameters(): Map<Any, Any> {
        var pamMap = super.getParameters().toMutableMap()
        pamMap["type"] = type
        pamMap["serviceid"] = serviceid
        pamMap["unitid"] = unitid
        pamMap["amount"] = amount
        pamMap["cost"] = cost
        pamMap["addressid"] = addressid
        pamMap["payway"] = payway
        pamMap["note"] = note
        pamMap["couponid"] = couponid
        pamMap["coin"] = coin
        pamMap["couponmoney"] = couponmoney
        pamMap["paycost"] = paycost
        pamMap["state"] = state
        pamMap["invoiceflag"] = invoiceflag
        pamMap["company"] = company
        pamMap["taxno"] = taxno
        pamMap["price"] = price
        pamMap["contenttype"] = contenttype
        pamMap["paypwd"] = paypwd
        pamMap["activityid"] = activityid
        pamMap["groupid"] = groupid
        // Returns a read-only Map copy of the mutable working map.
        return pamMap.toMap()
    }

}
