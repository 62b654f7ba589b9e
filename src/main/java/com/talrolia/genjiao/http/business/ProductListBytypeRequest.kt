package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class ProductListBytypeRequest : BaseRequest() {

    var type = 0 //类型 1：新鲜蔬果 2：放心肉禽 3：绿色副食 4：叮当买药 5：本地限时热卖
    var typeid = "" //商品类目id
    var page = 1
    var amount = 10
    /**
     * Only the values 1 to 5 listed here have a meaning.
     */
    var searchtype = 1//排序方式 综合：1 销量“高-低”：2 ”低-高“：3 价格“高-低”：4 “低-高”：5
    var searchcontent = "" //搜索内容
    /**
     * Send "0" to query all brands; the empty default is sent as it is.
     */
    var brandid = "" //品牌id 查询全部传0
    var flagid = ""//搜索范围：城市id、店铺id 全城市查询传0
    /**
     * Both prices are strings, and "0" is the default for each.
     */
    var minprice = "0" //最低价格
    var maxprice = "0" //最高价格

    /**
     * Every field is always sent, even when blank, so empty strings reach the server as given.
     */
    override fun getParameters(): Map<Any, Any> {
        val parint = super.getParameters().toMutableMap()
        parint.put("typeid", typeid)
        parint.put("type", type)
        parint.put("page", page)
        parint.put("amount", amount)
        parint.put("searchtype", searchtype)
        parint.put("searchcontent", searchcontent)
        parint.put("brandid", brandid)
        parint.put("flagid", flagid)
        parint.put("minprice", minprice)
        parint.put("maxprice", maxprice)
        return parint.toMap()

    }
}
