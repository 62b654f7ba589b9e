/*
 * Wraps a nullable list of MyFans records in data.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class MyFansListResult : DataResult() {
    var data: List<MyFans>? = null
}
