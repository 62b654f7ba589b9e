package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * 描述：评论详情
 */
class CommentInfoEntity : DataResult() {
}
