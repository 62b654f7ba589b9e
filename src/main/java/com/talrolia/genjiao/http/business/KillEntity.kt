/*
 * Holds a title, an integer count and two image strings, proimg and proimg2.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class KillEntity: DataResult() {
    var title: String=""
        get() = field
    var count: Int=0
        get() = field
    var proimg: String=""
        get() = field
    var proimg2: String=""
        get() = field
}
