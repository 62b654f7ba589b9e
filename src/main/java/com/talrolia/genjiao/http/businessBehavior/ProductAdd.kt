/*
 * Holds a product line's price, quantity, coupon, freight and coin values as a map; it extends no
 * base request, so only these fourteen keys appear.
 */
package com.talrolia.genjiao.http.businessBehavior

class ProductAdd {
    var productid = ""
    var unitid = ""
    var price = 0.0
    var amount = 0
    var cost = 0.0
    var paycost = 0.0
    var ordertype = 0
    var activityid = ""
    var couponid = ""
    var pcouponid = ""
    var couponmoney = 0.0
    var pcouponmoney = 0.0
    var fare = 0.0
    var coin = 0


    /**
     * Each call builds a new map from the current field values, so later edits don't reach a map
     * already returned.
     */
    fun getParameters() = hashMapOf<Any, Any>(
        "productid" to productid,
        "unitid" to unitid,
        "price" to price,
        "amount" to amount,
        "cost" to cost,
        "paycost" to paycost,
        "ordertype" to ordertype,
        "activityid" to activityid,
        "couponid" to couponid,
        "pcouponid" to pcouponid,
        "couponmoney" to couponmoney,
        "pcouponmoney" to pcouponmoney,
        "fare" to fare,
        "coin" to coin
    )
}
