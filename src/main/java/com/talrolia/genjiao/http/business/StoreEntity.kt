/*
 * Detail record for one store, used as the data of a store info response; the fields follow the
 * order of the notes above, and every text field defaults to an empty string and every number to
 * zero.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class StoreEntity : DataResult() {
//    "storeid":"门店Id（必须传递）",
//    "name":"门店名称",
//    "image":"门店logo",
//    "province":"所属省份Id",
//    "city":"所属城市Id",
//    "area":"所属区域Id",
//    "address":"详细地址",
//    "phone":"联系电话",
//    "lever":"评分值",
//    "type":"用户身份（0：非实体店；1：实体店）",
//    "productscore":"商品评分",
//    "logisticscore":"物流评分",
//    "salescore":"服务评分",
//    "fousenum":"收藏人数",
//    "productRecommend":"商品展示",
//    "workstate":"门店当前状态（0：未营业；1：营业中）",
//    "fouseflag":"学习关注标识（0：否；1：是）",
//    “brief”：”门店简介”
//    "storenotice":"门店公告",
//    "worktime":"营业时间",
//    "opentime":"开店时间",
//    "license":"资质文件",
//    "commentnum":"评价数量"
//    "storeflag" 门店标识（0：平台门店；1：非平台门店）
    var storeid: String = ""
    var name: String = ""
    var image: String = ""
    /**
     * Province, city and area carry region ids as strings, not display names.
     */
    var province: String = ""
    var city: String = ""
    var area: String = ""
    var address: String = ""
    var phone: String = ""
    /**
     * Rating value kept as an Int, unlike the three Double sub-scores that follow.
     */
    var lever: Int = 0
    var type: Int = 0
    var productscore: Double = 0.0
    var logisticscore: Double = 0.0
    var salescore: Double = 0.0
    var fousenum: Int = 0
    /**
     * Showcase product list; it starts as null rather than empty, so readers must null-check it.
     */
    var productRecommend: List<ProductRecomend>? = null
    var workstate: Int = 0
    var fouseflag: Int = 0
    var brief: String = ""
    var storenotice: String = ""
    var worktime: String = ""
    var opentime: String = ""
    var license: String = ""
    var commentnum: Int = 0
    var storeflag: Int = 0//0为平台门店，1为非平台门店
}
