/*
 * Holds the FreightByService for the product in data; null until set.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * 描述：获取产品对应的运费券
 */
class AnimalCouponResult :DataResult(){
    var data:FreightByService?=null
}
