/*
 * Response whose data holds a single nullable ConsumeList rather than a list.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class ConsumListResult : DataResult() {
    var data: ConsumeList? = null
}
