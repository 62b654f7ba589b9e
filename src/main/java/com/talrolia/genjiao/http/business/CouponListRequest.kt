/*
 * Sends the base parameters unchanged, because its override adds no keys to the copied map.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class CouponListRequest : BaseRequest() {
    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().apply {

        }.toMap()
    }
}
