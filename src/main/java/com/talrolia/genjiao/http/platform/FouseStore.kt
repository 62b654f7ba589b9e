package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class FouseStore : DataResult() {
    var id: String = ""// 品牌ID
    /**
     * Value 1 is a pet product and 0 a store, which also changes what name holds.
     */
    var type: Int = 0// 类型 1 宠品，0品牌
    var image: String = ""// 品牌图片
    var name: String = ""//品牌名称，如果是宠品就是宠品的名称
    var lever: String = ""//星级评分
    var fousenum: Int = 0//关注品牌的数量
    var isSelected: Boolean = false
}
