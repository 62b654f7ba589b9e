package com.welrarex.guns.rest.pet.pay

import com.talrolia.common.http.DataResult

/**
 * 支付失败, 取消订单的结果: only the status is read.
 */
class ShopPayFailResult : DataResult()
