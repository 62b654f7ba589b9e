/*
 * Result type adding a single string data field, initially empty.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.DataResult

class MemberStoreAddResult : DataResult() {
    var data: String = ""
}
