/*
 * Notice record with an integer noticeid, plus a name and content that default to empty strings.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class NoticeEntity : DataResult() {
    var noticeid: Int = 0
    var name: String = ""
    var content: String = ""
}
