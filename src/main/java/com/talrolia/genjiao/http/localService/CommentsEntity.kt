package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

/**
 * 名称 : CommentsEntity
 */

class CommentsEntity : DataResult() {
}
