package com.talrolia.genjiao.http.member

import com.talrolia.common.http.DataResult

/**
 * {"code":"0","data":[],"msg":"删除成功"}
 */
class CommentAddResult : DataResult() {

}
