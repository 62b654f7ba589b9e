/*
 * Serializable order line item: product, unit, quantity, price variants, coupon, points and
 * postage settings.
 */
package com.talrolia.genjiao.model

import java.io.Serializable

class OrderProductMdoel : Serializable {
    var productimg = ""
    var productname: String  = ""
    /**
     * Base unit price; price1 and price2 are the member and non-member alternatives.
     */
    var price: Double = 0.0
    var price1: Double = 0.0 // 开通会员后可获得的金额
    var price2: Double = 0.0 // 普通用户购买或不开通会员可获得的金额
    var unitname = ""
    var productid = ""
    var amount = 0
    /**
     * Starts at 100 rather than 0 until it is set.
     */
    var stock = 100
    var total = 0.0
    var coin =0
    var state = 1 // 1 是正常上架 2 是下架
    var type = 1 // 1 金额兑换 2 积分兑换
    var unitid = ""
    var postage = 1 // 1 是支持 0 不支持
    var couponid = ""
    var couponPrice = 0.0
    var paycost = 0.0 // 实际支付金额
    var activityid = "" // 是否参加活动（0、否；1、是）
}
