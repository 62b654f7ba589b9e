/*
 * One store's part of a cart checkout: order-level fields for that store plus its product lines.
 * getParameters flattens them into a map, which ShopCarOrderRequest nests under its shopcar key.
 */
package com.talrolia.genjiao.http.businessBehavior

class ShopAddCar {

    var storeId = "" //门店id
    var state = 0 //订单状态（0：待支付，1：待发货，2：待收货，3：待评价，4：同意退货（退款中），5：拒绝退货）
    var invoiceflag = 0 //(0不开，1开)
    var company = "" //	发票公司名	非
    var taxno = "" // 	发票税号	非
    var fare = 0.0 //	运费
    var coin = 0 //	钻石数	否
    var couponid = "" //	优惠券id	否
    var pcouponid = "" //	活动优惠券
    var couponmoney = 0.0 //	优惠金额	否
    var pcouponmoney = 0.0 //	订单活动优惠金额
    var paycost = 0.0 //	实支付金额	否
    var note = ""
    var products: ArrayList<ProductAdd> = ArrayList()

    /**
     * Builds a new HashMap on each call with no base parameters, unlike the request classes. Each
     * ProductAdd becomes its own nested map through its getParameters, so products is sent as a
     * list of maps, or an empty list when there are no products.
     */
    fun getParameters(): HashMap<Any, Any> {
        val map = HashMap<Any, Any>()
        map["storeId"] = storeId
        map["state"] = state
        map["invoiceflag"] = invoiceflag
        map["company"] = company
        map["taxno"] = taxno
        map["fare"] = fare
        map["coin"] = coin
        map["couponid"] = couponid
        map["pcouponid"] = pcouponid
        map["couponmoney"] = couponmoney
        map["pcouponmoney"] = pcouponmoney
        map["paycost"] = paycost
        map["note"] = note
        map["products"] = products.map {
            it.getParameters()
        }
        return map;
    }


}
