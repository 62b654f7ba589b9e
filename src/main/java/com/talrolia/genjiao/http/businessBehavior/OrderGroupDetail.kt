package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * 拼团订单详情
 */
class OrderGroupDetail : DataResult() {
    var groupprice: String = ""//订单单价

    var amount = 0//购买数量

    var groupstate: String = ""//拼团状态

    /**
     * Joined with commas, like customerids; split both the same way to pair them.
     */
    var headimgs: String = ""//成员头像，用','隔开

    var customerids: String = ""//成员ID，用','隔开

    var unitname: String = ""//规格名称

    /**
     * Stored as a whole number, defaulting to 0.
     */
    var timelength: Int = 0//剩余拼团时间

    var person: Int = 0//已拼人数

    var orderid: String = ""

    var productimg: String = ""//产品封面

    var productname: String = ""//产品名称
}
