package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

/**
 * 拼团下单
 */
class GroupProductOrderRequest : BaseRequest() {
    /**
     * The type decides which other fields apply: deliver is required for 1 and 4, and contenttype
     * for 2.
     */
    var type: Int = 1  //一买多卖类型，0普通、1（无优惠）、2（有优惠，需求量）、3（有优惠，目前团购）、4（供货）、5（反选）
    var productid: String = "0"  //产品ID
    /**
     * Takes either a single id or a comma-joined list of id+quantity pairs; amount only goes with
     * the id+quantity form.
     */
    var unitid: String = ""  //产品规格id（买一种规格传‘id', 买多种规格传‘id+数量，id+数量，’
    var amount: Int = 0  //同规格多产品数量（例：amount:10），只限同规格多产品（对应unitid:id + 数量），别的不用传
    /**
     * Despite the name, the field comment calls this the total quantity bought.
     */
    var cost: Double = 0.0  //购买的总数量
    var addressid: String = ""  //配送方式对应的id
    var payway: Int = 1  //支付方式
    var note: String = ""  //备注
    var couponid: String = ""  //优惠券ID

    var coin: Int = 0  //骨币兑换	否	1 下单使用多少骨币
    var couponmoney: Double = 0.0  //优惠券金额	否	2 优惠券金额
    var fare: Double = 0.0  //物流费	否	3 物流费
    var paycost: Double = 0.0  //总计支付金额	否	4 总计支付金额
    var state: Int = 0  //开通状态	是	5 是否加入了骨耳先锋，0-没有开通，1-已开通（默认没有加入）
    var invoiceflag: Int = 0  //是否需要发票	是	6 0-不需要，1-需要（默认不需要）
    /**
     * Company and taxno are required when invoiceflag is 1.
     */
    var company: String = ""  //单位名称	否	7 invoiceflag==1该字段必填
    var taxno: String = ""  //纳税人识别号	否	8 invoiceflag==1该字段必填
    var price: Double = 0.0  //单价	是	9
    var deliver: String = ""  //物流方式id	否	10 type==1，4该字段必填
    var contenttype: Int = 1  //需求方式	否	11 type==2该字段必填,0-目标数量，1-目标金额（默认目标数量）
    /**
     * The field comment says a sign field must go with the payment password.
     */
    var paypwd: String = ""  //支付密码	否	12 需传签名字段sign
    /**
     * With the default ordertype of 1, activityid and groupid must be filled.
     */
    var ordertype: Int = 1  //订单类型	是	13 0-普通订单，1-拼团活动
    var activityid: String = ""  //活动id	否	14 ordertype为1必填
    var groupid: String = ""  //拼团id	否	15 ordertype为1必填


    /**
     * Every field is always sent, even unset defaults such as empty strings and zeros.
     */
    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        parameters["type"] = type
        parameters["productid"] = productid
        parameters["unitid"] = unitid
        parameters["amount"] = amount
        parameters["cost"] = cost
        parameters["addressid"] = addressid
        parameters["payway"] = payway
        parameters["note"] = note
        parameters["couponid"] = couponid
        parameters["coin"] = coin
        parameters["couponmoney"] = couponmoney
        parameters["fare"] = fare
        parameters["paycost"] = paycost
        parameters["state"] = state
        parameters["invoiceflag"] = invoiceflag
        parameters["company"] = company
        parameters["taxno"] = taxno
        parameters["price"] = price
        parameters["deliver"] = deliver
        parameters["contenttype"] = contenttype
        parameters["paypwd"] = paypwd
        parameters["ordertype"] = ordertype
        parameters["activityid"] = activityid
        parameters["groupid"] = groupid
        return parameters.toMap()
    }
}
