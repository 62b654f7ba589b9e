/*
 * Fetches the personal cart, sending only the base request parameters and adding nothing.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

/**
 * 查询个人购物车
 */
class MyShopCarListRequest : BaseRequest() {


    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        return parameters.toMap()
    }
}
