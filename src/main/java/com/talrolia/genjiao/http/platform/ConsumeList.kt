package com.talrolia.genjiao.http.platform

class ConsumeList {
    /**
     * Type 1 uses the store fields, type 2 uses servicename.
     */
    var type: Int = 1// 类型：1优惠卷 2预约服务
    var state: Int = 0// 状态：0:已消费 1:到店 2:未消费
    var storeid: String = ""//品牌ID：优惠卷下的数据
    var storename: String = ""//品牌名称
    var servicename: String = ""//服务名称：服务下的数据
    var amount: Int = 0
    var zmount: Int = 0//0-正
    var consumetime: String = ""//消费时间
    var consumedate: String = ""//消费日期
    var consume: List<ConsumeInfo>? = null
}
