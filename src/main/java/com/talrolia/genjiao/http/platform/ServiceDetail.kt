/*
 * Detail record for a purchased service that combines service fields, store fields and order
 * fields: coupon, rule, address, order number and id, ordertime, payway, invocie, money and fare.
 * amount is the only integer. Every other field is a string that defaults to empty, so money and
 * fare arrive as text, not as numbers.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class ServiceDetail : DataResult() {
    var amount:Int = 0
    var serviceid: String = ""
    var servicename: String = ""
    var useage: String = ""
    var content: String = ""              //服务介绍
    var storeid: String = ""
    var storname: String = ""
    var coupon:String = ""          //序列号
    var rule:String = ""            //使用规则
    var address:String =""          //服务地址
    var orderno:String = ""         //订单号
    var orderid:String = ""         //订单id
    var ordertime:String=""         //付款时间
    var payway:String = ""          //付款方式
    var invocie:String = ""         //发票抬头
    var money:String = ""           //服务费用    //总金额
    var fare:String =""             //付款合计   //实际付款
}
