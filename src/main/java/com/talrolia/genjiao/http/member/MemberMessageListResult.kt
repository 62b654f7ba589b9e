/*
 * Message list response whose list of MessageEntity defaults to null.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.DataResult

class MemberMessageListResult : DataResult() {
    var data: List<MessageEntity>? = null

}
