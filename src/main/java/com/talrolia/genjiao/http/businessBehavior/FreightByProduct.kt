/*
 * Per-product freight and coin settings, plus a coupon list that is null until set.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

class FreightByProduct:DataResult(){
    var firstmoney=0.0
    var secondmonry=0.0
    var time=0//过期时间
    var systemid=""
    var coinstate=0//绛币规则
    var fristprice=0.0
    var secondprice=0.0
    var limitnum=0
    var hotflag=0//产品类型
    var coinnum=0
    var rate=0
    var coupons:List<CouponEntity>?=null
    var money=0.0
}
