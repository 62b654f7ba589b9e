package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * Response whose data lists DeliverInfo records, null until filled.
 */
class LogisticsByOrderResult : DataResult() {
    var data: MutableList<DeliverInfo>? = null
}
