package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * Response whose data is a plain string, empty by default rather than null.
 */
class OrderAssetResult : DataResult() {

    var data: String = ""

}
