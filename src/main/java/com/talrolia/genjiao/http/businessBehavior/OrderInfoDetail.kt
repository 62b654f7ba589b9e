/*
 * Holds one order's detail as a plain serializable record: identifiers, buyer contact and region,
 * money amounts as Double, timestamps kept as strings, an integer state, and an optional list of
 * OrderProductList line items.
 */
package com.talrolia.genjiao.http.businessBehavior

import java.io.Serializable

/**
 *describe  匠人商城获取订单信息的详情
 */
class OrderInfoDetail : Serializable{
    var orderid: String = ""            //该订单在执交系统里的ID
    var orderno: String = ""            //订单编号
    var customername: String = ""
    var address: String = ""            //地址
    var contactphone: String = ""
    var money: Double = 0.0          //订单的实际付款
    var ordertime: String = ""          //订单生成时间
    var payway: String = ""             //支付方式
    var deliver: String = ""            //配送方式
    var invoice: String = ""            //发票说明
    var paytime: String = ""
    var sendtime: String = ""
    var receivetime: String = ""
    var canceltime: String = ""
    var state: Int = 0
    var fare: Double = 0.0
    var total: Double = 0.0
    var couponmoney: Double = 0.0
    var ordertype: Int = 0   //订单类型
    var province: String = ""
    var city: String = ""
    var area: String = ""
    var company: String = ""
    var sendno: String = ""
    var coin: Int = 0
    /**
     * Stays null when no product list is set, so readers must check for null instead of assuming
     * an empty list.
     */
    var products:List<OrderProductList>? =null          //商品列表
}
