/*
 * Builds the parameter map for placing a product order, adding quantity, price, coupon, freight,
 * coin, address, payment, invoice and activity fields to the base request's parameters;
 * getParameters reads the fields at call time.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

class ProductOrderRequest : BaseRequest() {
    override fun getParameters(): Map<Any, Any> {
        // Starts from a mutable copy of the base map; keys put below replace any base key of the
        // same name, and toMap hands back a read-only copy.
        val parameters = super.getParameters().toMutableMap()
        with(parameters) {
            put("productid", productid)
            put("unitid", unitid)
            put("amount", amount)
            put("cost", cost)
            put("addressid", addressid)
            put("payway", payway)
            put("note", note)
            put("coin", coin)
            put("couponid", couponid)
            put("couponmoney", couponmoney)
            put("pcouponid", pcouponid)
            put("pcouponmoney", pcouponmoney)
            put("fare", fare)
            put("paycost", paycost)
            put("state", state)
            put("invoiceflag", invoiceflag)
            put("company", company)
            put("taxno", taxno)
            put("price", price)
            put("deliver", deliver)
            put("contenttype", contenttype)
            put("paypwd", paypwd)
            put("ordertype", ordertype)
            put("acitivityid", acitivityid)
        }
        return parameters.toMap()
    }


    /**
     * Fields that aren't set are sent with their defaults: empty strings for ids and text, zeros
     * for amounts, and 1 for payway, contenttype and ordertype.
     */
    var productid = ""
    var unitid = ""
    var amount = 0
    var cost = 0.0
    var addressid = ""
    var payway = 1
    var note = ""
    var coin = 0
    var couponid = ""
    var couponmoney = 0.0
    var pcouponid = ""
    var pcouponmoney = 0.0
    var fare = 0.0
    var paycost = 0.0
    var state = 0
    var invoiceflag = 0
    var company = ""
    var taxno = ""
    var price = 0.0
    var deliver = ""
    var contenttype = 1
    var paypwd = ""
    var ordertype = 1
    var acitivityid = ""

}
