/*
 * Extends the base request's parameters with the invoice type, order ID, invoice title and tax
 * number.
 */
package com.talrolia.genjiao.http.plateformService

import com.talrolia.common.http.BaseRequest

class ApplyInvoiceRequest : BaseRequest() {
    var type = 0// 申请发票类型 1：普通订单 2：团购
    var orderid: String = "" //  订单ID
    var company: String = ""//  发票抬头
    var taxnum: String = ""  //  税号

    override fun getParameters(): Map<Any, Any> {

            // A mutable copy of the inherited entries lets the four keys below replace any with
            // the same name.
            val params = super.getParameters().toMutableMap()
            params["orderid"] = orderid
            params["type"] = type
            params["company"] = company
            params["taxnum"] = taxnum
            return params.toMap()
        }
}
