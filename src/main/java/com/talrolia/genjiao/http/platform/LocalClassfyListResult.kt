/*
 * Wraps a nullable list of ClassfyEntity records in data.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class LocalClassfyListResult : DataResult() {
    var data: List<ClassfyEntity>? = null
}
