/*
 * One topic post with author strings, sendtime, content and imgurl. It also has a nullable list of
 * TopicCommentInfoEntity, integer counts for comments, views, collects and praises, and total and
 * fouseFlag integers, all starting at zero.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class TopicList : DataResult() {
    var id: String = ""
    var headimg: String = ""
    var username: String = ""
    var sendtime: String = ""
    var content: String = ""
    var imgurl: String = ""
    var customerid: String = ""
    var commentInfos: List<TopicCommentInfoEntity>? = null
    var commentnum: Int = 0
    var viewnum: Int = 0
    var collectnum: Int = 0
    var praisenum: Int = 0
    var total: Int = 0
    var fouseFlag :Int = 0
}
