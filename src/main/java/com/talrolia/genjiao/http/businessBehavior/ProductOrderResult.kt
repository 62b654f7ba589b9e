/*
 * Result carrying one OrderProduct, or null when none is set.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

class ProductOrderResult : DataResult() {
    var data : OrderProduct? = null

}
