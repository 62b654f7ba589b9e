/*
 * Response whose data holds a nullable list of TopicCommentEntity comments.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class HappyCommentListResult : DataResult() {

    var data: List<TopicCommentEntity>? = null
}
