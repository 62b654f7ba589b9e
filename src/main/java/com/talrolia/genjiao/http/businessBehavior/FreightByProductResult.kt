package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * Response whose data holds one FreightByProduct, null until filled.
 */
class FreightByProductResult : DataResult() {
    var data: FreightByProduct? = null
}
