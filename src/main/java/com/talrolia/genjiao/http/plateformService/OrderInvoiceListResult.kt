/*
 * List result whose data holds OrderInfo entries, or null by default.
 */
package com.talrolia.genjiao.http.plateformService

import com.talrolia.common.http.DataResult

class OrderInvoiceListResult : DataResult() {
    var data: List<OrderInfo>? = null
}
