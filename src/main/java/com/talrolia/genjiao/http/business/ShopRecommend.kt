/*
 * Recommended shop record that implements Serializable; score is kept as text rather than a
 * number.
 */
package com.talrolia.genjiao.http.business

import java.io.Serializable

class ShopRecommend : Serializable {
//    "id":"店铺Id",
//    "image":"商铺logo",
//    "name":"商铺名称",
//    "fouseflag":"学习关注标识（0：否；1：是）",
//    "fannum":"粉丝人数",
//    "score":"评分",
//    "shopflag":"推荐店（0：否；1：是）"
    var id: String = ""
    var image: String = ""
    var name: String = ""
    var fouseflag: Int = 0
    var fannum: Int = 0
    var score: String = ""
    /**
     * Defaults to 1, so a shop reads as recommended unless the value is set otherwise.
     */
    var shopflag: Int = 1
}
