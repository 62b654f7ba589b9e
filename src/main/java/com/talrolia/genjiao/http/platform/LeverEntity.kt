/*
 * Holds a string id and a name, both empty by default.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class LeverEntity : DataResult() {
    var id: String = ""
    var name: String = ""
}
