/*
 * Response wrapper whose data holds a nullable list of ScienceTypeEntity items.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class ScienceTypeResult : DataResult() {
    var data: List<ScienceTypeEntity>? = null
}
