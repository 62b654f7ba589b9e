/*
 * Promotion item with flag and title strings, both empty by default.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class PromoteEntity : DataResult() {
    var flag = ""
    var title = ""
}
