/*
 * Wraps a response whose data is one nullable CommentsEntity, null until set.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class ProductCommentResult : DataResult() {
    var data: CommentsEntity? = null
}
