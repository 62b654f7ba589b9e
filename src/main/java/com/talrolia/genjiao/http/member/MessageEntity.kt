/*
 * Message record with string id, title, content and createtime, plus integer amount and type
 * defaulting to zero.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.DataResult

class MessageEntity : DataResult() {
    var messageid: String = ""
    var title: String = ""
    var content: String = ""
    var amount: Int = 0
    var type: Int = 0
    var createtime: String = ""
}
