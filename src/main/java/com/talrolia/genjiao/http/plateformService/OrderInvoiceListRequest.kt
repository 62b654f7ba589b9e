/*
 * Adds paging and order type to the base parameters; by default it asks for page 1 with amount 10
 * and type 1.
 */
package com.talrolia.genjiao.http.plateformService

import com.talrolia.common.http.BaseRequest

class OrderInvoiceListRequest : BaseRequest() {

    var page: Int = 1
    var amount :Int = 10
    var type: Int = 1 // 1：普通商品； 2：团购课程
    override fun getParameters(): Map<Any, Any> {
            val params = super.getParameters().toMutableMap()
            params["page"] = page
            params["amount"] = amount
            params["type"] =type



            return params.toMap()
        }
}
