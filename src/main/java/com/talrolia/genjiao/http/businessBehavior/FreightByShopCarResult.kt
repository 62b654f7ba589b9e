package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * Response whose data is a list of FreightByProduct, null until set.
 */
class FreightByShopCarResult : DataResult() {
    var data: MutableList<FreightByProduct>? = null
}
