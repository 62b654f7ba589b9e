/*
 * Holds a string id, an integer amount defaulting to zero, and a name.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class FlagEntity : DataResult() {
    var id: String=""
        get() = field
    var amount: Int = 0
        get() = field
    var name: String = ""
        get() = field

}
