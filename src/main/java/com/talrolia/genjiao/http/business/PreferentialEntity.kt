package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class PreferentialEntity : DataResult() {
    //productid	string	可选	商品id
//    name	string	可选	名称
//    profile	string	可选	简述
//    oldprice	number	可选	原价
//    price	number	可选	特惠价格
//    groupprice	number	可选	团购价格
//    groupflag	number	可选	团购标识（1：是，0：否）
//    image	string	可选	图片
//    groupnum	number	可选	成团需要消费人数
//    completeNum	number	可选	已经成团人数

    var productid = ""
    var name = ""
    var profile = ""
    var oldprice: Double = 0.0
    var price = 0.0
    var groupprice: Double = 0.0
    /**
     * groupflag is 1 for a group buy and 0 otherwise.
     */
    var groupflag = 0
    var image = ""
    var groupnum = 0
    var completeNum = 0
}
