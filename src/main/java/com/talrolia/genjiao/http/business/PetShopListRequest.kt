package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class PetShopListRequest : BaseRequest() {
    //page	number	必须	页码
//    amount	number	必须	每页数据量
//    type	number	必须	类型(0-宠物交易,1-百货购物)
//    flag	number	必须	分类标识
//    searchcontent	string	选填	搜索内容
//    flagid	string	选填	分类id
//    minprice	number	选填	搜索最低价
//    maxprice	number	选填	搜索最高价
//    lever	number	选填	宠物等级id(0-所有等级,1-幼崽,2-成年)
//    vaccin	number	选填	宠物疫苗(0-所有,1-没打疫苗,2-健康完全疫苗,3-初次完全疫苗)
//    birthflag	number	选填	宠物状态筛选(0-所有,1-未出生,2-健康,3-病危)
//    insect	number	选填	宠物者除虫(0-所有,1-2周未除虫,2-未驱虫,3-内外驱虫)
    var birthflag: Int = 0
    var insect = 0
    var lever = 0
    var vaccin = 0
    /**
     * Paging starts at 1, ten items per page.
     */
    var page = 1
    var amount = 10
    var type = 1
    var flag = 1
    var searchcontent = ""
    var flagid = ""
    /**
     * The price bounds are sent as strings; "0" is sent as it stands.
     */
    var minprice = "0"
    var maxprice = "0"


    /**
     * All twelve keys are always sent, including the optional ones, so blank search text and zero
     * filters reach the server.
     */
    override fun getParameters(): Map<Any, Any> {
            val map = mutableMapOf<Any, Any>()
            map.putAll(super.getParameters())
            map["page"] = page
            map["amount"] = amount
            map["type"] = type
            map["flag"] = flag
            map["searchcontent"] = searchcontent
            map["flagid"] = flagid
            map["minprice"] = minprice
            map["maxprice"] = maxprice
            map["lever"] = lever
            map["vaccin"] = vaccin
            map["birthflag"] = birthflag
            map["insect"] = insect
            return map.toMap()
        }
}
