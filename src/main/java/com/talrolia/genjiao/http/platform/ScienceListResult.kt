/*
 * Response wrapper whose data holds a nullable list of ScienceInfoEntity records.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class ScienceListResult : DataResult() {
    var data: List<ScienceInfoEntity>? = null
}
