/*
 * Comment summary: a total count, the rate kept as a string, and FlagEntity and CommentInfoEntity
 * lists that stay null until set.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.http.business.FlagEntity

/**
 * 描述：评论
 */
class CommentsEntity : DataResult() {
    var total=0
    var rate="0"
    var flags:List<FlagEntity>?=null
    var commentInfos:List<CommentInfoEntity>?=null
}
