package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

/***
 * 获取广告列表
 */
class AdvertiseListEntity : DataResult() {
    var id: String = ""// 广告ID
    var image: String = ""// 活动图片
    var title: String = ""// 标题
    var url: String = ""//链接地址
    /**
     * Type picks the jump target: 1 opens the url as a web page, 0 goes to a product.
     */
    var type: Int = 0// 类型，1:代表跳转网页，0:代表跳转商品
}
