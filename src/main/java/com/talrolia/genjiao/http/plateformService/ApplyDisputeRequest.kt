/*
 * Adds the order ID, dispute ID and note to the base request's parameters.
 */
package com.talrolia.genjiao.http.plateformService

import com.talrolia.common.http.BaseRequest

class ApplyDisputeRequest : BaseRequest() {
    var orderid: String = "" // 订单ID
    var disputeid: String = "" // 争议ID
    var note: String = "" // 备注

    override fun getParameters(): Map<Any, Any> {
            // Inherited entries are copied first, so these three keys overwrite any inherited
            // entry with the same name.
            val params = super.getParameters().toMutableMap()
            params["orderid"] = orderid
            params["disputeid"] = disputeid
            params["note"] = note
            return params.toMap()
        }
}
