/*
 * Response wrapper whose data holds a single, nullable ScienceInfoEntity.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class ScienceContentResult : DataResult() {
    var data: ScienceInfoEntity? = null
}
