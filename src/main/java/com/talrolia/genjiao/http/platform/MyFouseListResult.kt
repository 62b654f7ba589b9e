/*
 * Wraps a nullable list of MyFouses records in data.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class MyFouseListResult : DataResult() {
    var data: List<MyFouses>? = null
}
