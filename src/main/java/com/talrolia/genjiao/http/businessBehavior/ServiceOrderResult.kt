/*
 * Response wrapper whose data field holds one OrderService, or null until filled.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

class ServiceOrderResult : DataResult() {
    var data: OrderService? = null
}
