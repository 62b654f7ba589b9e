/*
 * Response wrapper holding one OrderService in data, the same shape as ServiceOrderResult.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

class ServiceProductOrderResult : DataResult() {
    var data: OrderService? = null
}
