package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

/**
 * Activity item from the activity list; state 1 means ongoing and 0 means ended.
 */
class ActivityInfo : DataResult() {
    var image: String = ""// 活动图片
    var title: String = ""//活动标题，标题较长的以5个字以内为准
    var sendtime: String = ""//活动发布时间
    var url: String = ""//活动链接地址
    var peisonnum: Int = 0//活动参与人数
    var state: Int = 0//参与状态,0：已结束0 ,1：进行中
}
