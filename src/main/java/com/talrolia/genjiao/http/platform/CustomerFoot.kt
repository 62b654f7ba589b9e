package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class CustomerFoot : DataResult() {
    var id: String = ""// 足迹的id
    var name: String = ""// 名称
    var image: String = ""// 封面图
    var rate: String = ""// 该品牌的好评度（销量：好评度(30天))
    var type: Int = 1//类型 1国产 2进口 3处方
    /**
     * Value 1 marks an online footprint and 2 an offline one.
     */
    var viewflag: Int = 1 //标识 1:在线足迹 2线下足迹
    var price: Double = 0.0// 产品的最新价格
    var commentnum: Int = 0
    /**
     * Kept only locally for selection; it starts false.
     */
    var isSelected: Boolean = false

}
