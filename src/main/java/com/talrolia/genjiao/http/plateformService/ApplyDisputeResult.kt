/*
 * Dispute result holding a string data field that defaults to empty.
 */
package com.talrolia.genjiao.http.plateformService

import com.talrolia.common.http.DataResult

class ApplyDisputeResult : DataResult() {
    var data: String = ""
}
