/*
 * Checkout request for the whole cart, carrying payment fields and a list of per-store ShopAddCar
 * entries.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

/**
 * 功能描述: 商品购物车
 */
class ShopCarOrderRequest : BaseRequest() {

    var payway = 1
    var money = 0.0
    var coins = 0
    var addressid = ""
    var shopcar: ArrayList<ShopAddCar> = ArrayList()
    var paypwd: String = ""

    /**
     * Adds the payment fields to the base parameters and turns each ShopAddCar into a nested map.
     * As a result, shopcar is sent as a list of maps, each holding its own products list.
     */
    override fun getParameters(): Map<Any, Any> {
        var pamMap = super.getParameters().toMutableMap()
        pamMap["payway"] = payway
        pamMap["money"] = money
        pamMap["coins"] = coins
        pamMap["addressid"] = addressid
        pamMap["shopcar"] = shopcar.map {
            it.getParameters()
        }
        pamMap["paypwd"] = paypwd
        return pamMap.toMap()
    }
}
