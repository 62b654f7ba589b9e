package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

//productid	number	可选	商品id
//page	number	可选	页数
//amount	number	可选	个数
//flagid	number	可选	0-全部,1-带图,2,3,4,5,...
class ProductCommentRequest : BaseRequest() {

    /**
     * Paging starts at 0 here, but at 1 in PetShopListRequest.
     */
    var page = 0
    var productid = "0"
    var amount = 10
    /**
     * flagid 0 asks for all comments and 1 for those with images.
     */
    var flagid = 0


    override fun getParameters(): Map<Any, Any> {
            val map = mutableMapOf<Any, Any>()
            map.putAll(super.getParameters())
            map["productid"] = productid
            map["page"] = page
            map["amount"] = amount
            map["flagid"] = flagid
            return map.toMap()
        }
}
