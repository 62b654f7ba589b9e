package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * Response for placing a group-buy order, whose data holds an OrderProduct.
 */
class GroupProductOrderResult : DataResult() {
    var data: OrderProduct? = null
}
