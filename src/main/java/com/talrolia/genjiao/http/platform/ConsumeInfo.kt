package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class ConsumeInfo : DataResult() {
    var consumetime: String = ""// 消费时间
    var state: Int = 0// 状态：0:已消费 1:到店 2:未消费
    var servicename: String = ""
    /**
     * Zero is the default when the field is missing.
     */
    var zmount: Int = 0//0-正
    var consumedate: String = ""//消费日期
}
