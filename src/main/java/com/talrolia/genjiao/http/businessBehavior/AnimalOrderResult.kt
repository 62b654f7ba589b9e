/*
 * Order result holding the created OrderPet in data; null until set.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * 用户-下单病牛服务附加产品订单返回值
 */
class AnimalOrderResult : DataResult() {
   var data:OrderPet?=null
}
