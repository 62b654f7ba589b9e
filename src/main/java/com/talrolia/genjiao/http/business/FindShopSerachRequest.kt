/*
 * Returns a copy of the base parameters with no keys added or replaced.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class FindShopSerachRequest : BaseRequest() {
    override fun getParameters(): Map<Any, Any> = super.getParameters().toMutableMap().apply {

    }.toMap()

}
