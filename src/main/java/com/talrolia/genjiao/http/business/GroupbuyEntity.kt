/*
 * Holds just two image strings, proimg1 and proimg2, both empty by default.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class GroupbuyEntity : DataResult() {
    var proimg1: String=""
        get() = field

    var proimg2: String=""
        get() = field
}
