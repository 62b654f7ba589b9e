package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * Response whose data holds the OrderGroupDetail, null until filled.
 */
class GroupByOrderInfoResult : DataResult() {
    var data: OrderGroupDetail? = null
}
