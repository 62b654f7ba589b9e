/*
 * Wraps a nullable list of ScienceInfoEntity records in data.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class MyCollectNewsResult : DataResult() {
    var data: List<ScienceInfoEntity>? = null
}
