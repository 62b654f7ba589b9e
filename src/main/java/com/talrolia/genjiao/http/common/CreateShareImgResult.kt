/*
 * Result adding one string payload field that defaults to empty.
 */
package com.talrolia.genjiao.http.common

import com.talrolia.common.http.DataResult

/**
 * @name : CreateShareImgResult
 */

class CreateShareImgResult : DataResult() {
    var data: String = ""
}
