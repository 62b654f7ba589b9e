/*
 * Wraps a nullable list of HelpType categories in data.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class HelpTypeLIstResult : DataResult() {
    var data: List<HelpType>? = null
}
