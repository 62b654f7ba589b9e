/*
 * Serializable order list entry that joins a summary (merchant, product, money, state, amount)
 * with detail fields, optional line items and group-buy figures.
 */
package com.talrolia.genjiao.http.businessBehavior

import java.io.Serializable

/**
 *describe  匠人商城，订单列表的信息
 */
class OrderProduct : Serializable {
    var orderid: String = ""
    var merchantname: String = ""
    var productimg: String = ""
    var money: Double = 0.0
    var orderno: String = ""
    var productname: String = ""
    var state: Int = 0
    var amount: Int = 0
    var unitname: String = ""
    var ordertype: Int = 1
    /**
     * Null until set, so callers must handle null rather than an empty list.
     */
    var products:List<OrderProductList>? =null          //商品列表

    var merchantid: String = ""
    /**
     * Defaults to 1, the same default as storeType in OrderProductList.
     */
    var storetype: Int = 1

    var company: String = ""
    var sendno: String = ""
    var customername: String = ""
    var address: String = ""
    var contactphone: String = ""
    var ordertime: String = ""
    var payway: String = ""
    var deliver: String = ""
    var invoice: String = ""
    /**
     * Unlike OrderInfoDetail, total, fare and couponmoney are strings here, so any arithmetic
     * needs parsing first.
     */
    var total: String = ""
    var fare: String = ""
    var couponmoney: String = ""
    var paytime: String = ""
    var sendtime: String = ""
    var receivetime: String = ""
    var canceltime: String = ""
    var province: String = ""
    var city: String = ""
    var area: String = ""
    var com: String = ""
    var groupstate: Int = 0 //拼团状态
    var person: Int = 0 //拼团人数
    var timelength: Int = 0

}
