/*
 * Science type entry with tid and name strings and an isSelected flag that starts false.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class ScienceTypeEntity : DataResult() {
    var isSelected: Boolean = false
    var tid: String = ""
    var name: String = ""
}
