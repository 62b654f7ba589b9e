/*
 * Carries one post record: its id, title and images, author nickname and head image, three integer
 * counters, two integer flags, and a nullable comment list.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class HappyPet : DataResult() {
    var id: String = ""
    var title: String = ""
    var image: String = ""
    var headimg: String = ""
    var nickname: String = ""
    var praisenum: Int = 0
    var happynum: Int = 0
    var total: Int = 0
    var commentInfos: List<TopicCommentInfoEntity>? = null
    var fouseflag: Int = 0
    var collectflag: Int = 0
    var banners: String = ""
}
