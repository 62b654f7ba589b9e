package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

/**
 * banner 广告列表
 */
class BannerListEntity : DataResult() {
    var bid: String = ""// banner的主键ID
    var title: String = ""// banner的标题
    var image: String = ""// 打开的url图片
    /**
     * Default 1 treats the banner as a web link unless the server says otherwise.
     */
    var jumptype: Int = 1//跳转类型 1：网页 2：商品 3：品牌
    var url: String = ""// 网页的url地址
}
