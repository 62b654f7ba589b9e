package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class CollectProduct : DataResult() {
    var id: String = ""// 产品ID
    var name: String = ""// 产品名称
    var image: String = ""//产品图片
    var rate: String = ""// 好评率
    var type: Int = 0// 1国产 2 进口 3处方
    var flag: String = ""// 标签
    var price: Double = 0.0// 宠品现价
    var storename: String = ""// 品牌名称
    var storeid: String = ""//  品牌ID
    var coupon: String = ""// 优惠卷
    var commentnum: Int = 0//顾客列表评论条数
    var collectnnum: Int = 0//收藏此产品人数
    /**
     * Set locally for selection in the list, so it starts false on each parsed item.
     */
    var isSelected: Boolean = false//是否被重选中
}
