/*
 * Holds a single name string, empty until assigned.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class HotSearchEntity : DataResult() {
    var name: String = ""
    get() = field
}
