/*
 * Serializable per-store order group: product lines, counts, totals, fare, coupon and payment.
 */
package com.talrolia.genjiao.model

import java.io.Serializable

class OrderStoreModel : Serializable {
    var storeName = ""
    var storeId = ""
    var storeType = 1
    var fees = "" // 服务费率
    var node = "" // 时间
    /**
     * Starts as an empty list, so it is not null by default.
     */
    var products = ArrayList<OrderProductMdoel>()
    var ptNum = 0 // 普通商品数量
    var ptTotal = 0.0 // 普通商品总价
    var phNum = 0 // 优惠商品数量
    var phTotal = 0.0 // 优惠商品总价
    var fare = 0.0
    var couponid = ""
    var couponPrice = 0.0
    var paycost = 0.0
    var coin = 0 // 使用的积分 (兑换商品才有，其他正常是0)
    var total = 0.0 // 商品合计
}
