/*
 * Response to deleting footprints, carrying a string data payload.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.DataResult

class DelFootResult : DataResult() {
    var data: String = ""
}
