/*
 * Response whose data holds a nullable list of day-grouped CustomerListFoot items.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class FootListResult : DataResult() {
    var data: List<CustomerListFoot>? = null
}
