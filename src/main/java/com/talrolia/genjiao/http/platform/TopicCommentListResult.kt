/*
 * Response wrapper whose data holds a nullable list of CommentListEntity items.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class TopicCommentListResult : DataResult() {
    var data: List<CommentListEntity>? = null
}
