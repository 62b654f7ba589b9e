/*
 * Carries every field of an order placed for a sick cattle service and turns them into request
 * parameters. getParameters copies the base map from BaseRequest and puts all twenty-one fields
 * under keys equal to their names, so a key shared with the base map takes the field's value. No
 * field is checked or derived here; callers fill in every amount themselves.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

/**
 * 用户-下单病牛服务订单请求
 *
 * */
class AnimalOrderRequest : BaseRequest() {
    var animalid = ""
    var amount = 0
    var cost = 0.0
    var addressid = ""
    var payway = 0
    var note = ""
    var couponid = ""
    /**
     * 绛币数量
     */
    var coin = 0
    /**
     * 优惠券金额，默认0
     */
    var couponmoney = 0.0
    /**
     * 运费金额，
     */
    var fare = 0.0

    /**
     * 实际支付款项（商品金额+运费金额－优惠券金额
     */
    var paycost = 0.0
    /**
     * 订单状态,1代表待付款
     */
    var state = 0

    /**
     * 是否要求发票：1-要求开发票，2-不需发票
     */
    var invoiceflag = 1

    /**
     * 抬头
     */
    var company = ""

    /**
     * 税号
     */
    var taxno = ""
    /**
     * 商品单价
     */
    var price = 0.0

    /**
     * 1:现款交易 2:赊账交易
     */
    var contenttype = 1

    /**
     * 1普通订单，2代表活体，3代表冻品（默认为1）
     */
    var type = 1

    /**
     * 商品规格
     */
    var unitid = ""

    /**
     * 支付密码
     */
    var paypwd = ""

    /**
     * 配送方式
     */
    var deliver = ""

    /**
     * Builds a new map on each call, so changing a field afterwards needs another call before the
     * change is sent.
     */
    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        parameters["animalid"] = animalid
        parameters["amount"] = amount
        parameters["cost"] = cost
        parameters["addressid"] = addressid
        parameters["payway"] = payway
        parameters["note"] = note
        parameters["couponid"] = couponid
        parameters["coin"] = coin
        parameters["couponmoney"] = couponmoney
        parameters["fare"] = fare
        // paycost is sent exactly as set; by its rule, cost 100 plus fare 10 minus couponmoney 5
        // gives 105, and nothing here computes it.
        parameters["paycost"] = paycost
        parameters["state"] = state
        parameters["invoiceflag"] = invoiceflag
        parameters["company"] = company
        parameters["taxno"] = taxno
        parameters["price"] = price
        parameters["contenttype"] = contenttype
        parameters["type"] = type
        parameters["unitid"] = unitid
        parameters["paypwd"] = paypwd
        parameters["deliver"] = deliver
        return parameters.toMap()
    }
}
