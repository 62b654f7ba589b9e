/*
 * Builds the parameter map for ordering a service, adding quantity, price, coupon, coin, address,
 * payment and invoice fields to the base request's parameters; unlike ProductOrderRequest it sends
 * no freight, pcoupon, deliver or ordertype keys.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

class ServiceOrderRequest : BaseRequest() {
    override fun getParameters(): Map<Any, Any> {
        // Keys put after the base copy win on any name clash; the returned map is a read-only
        // copy.
        val parameters = super.getParameters().toMutableMap()
        with(parameters) {
            put("serviceid", serviceid)
            put("unitid", unitid)
            put("amount", amount)
            put("cost", cost)
            put("addressid", addressid)
            put("payway", payway)
            put("note", note)
            put("couponid", couponid)
            put("coin", coin)
            put("couponmoney", couponmoney)
            put("paycost", paycost)
            put("state", state)
            put("invoiceflag", invoiceflag)
            put("company", company)
            put("taxno", taxno)
            put("price", price)
            put("contenttype", contenttype)
            put("paypwd", paypwd)
        }
        return parameters.toMap()
    }

    /**
     * Fields that aren't set go out with their defaults: empty strings, zeros, and 1 for payway
     * and contenttype.
     */
    var serviceid = ""
    var unitid = ""
    var amount: Int = 0
    var cost: Double = 0.0
    var addressid = ""
    var payway = 1
    var note = ""
    var couponid = ""
    var coin = 0
    var couponmoney = 0.0
    var paycost = 0.0
    var state = 0
    var invoiceflag = 0
    var company = ""
    var taxno = ""
    var price = 0.0
    var contenttype = 1
    var paypwd = ""

}
