/*
 * Wraps a response whose data is one nullable PetShopIndex, or null.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class PetInfoListResult : DataResult() {
    var data: PetShopIndex? = null
}
