package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

/**
 * @name : LocalPetListEntity
 */

class LocalPetListEntity : DataResult() {
    /**
     * 评论数量
     */
    var commentnum: Int = 0
    /**
     * 距离
     */
    var distance: Double = 0.0
    /**
     * 价格
     */
    var price: Double = 0.0
    var id: String = ""
    var image: String = ""
    var title: String = ""
    /**
     * 宠物品质 1普通 2精品
     */
    var lever: Int = 1
    /**
     * 标签
     */
    var flag: String = ""
    /**
     * 店铺名称
     */
    var storename: String = "0"
    /**
     * 好评率
     */
    var rate: String = "0%"
    var storeid: String = ""
    /**
     * 类型 1宠物 2产品
     */
    var type: Int = 1
    /**
     * 宠物类型
     */
    var pettype: Int = 1
}
