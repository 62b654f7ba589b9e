/*
 * Describes one service: merchant, pricing, group and kill stock, units, store, banners, comments,
 * coupons and a collect flag.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

class ServiceInfo : DataResult() {

    var id = ""
    var merchantid = 0
    var name = ""
    var profile = ""
    var image = ""
    var content = ""
    var note = ""
    var price = 0.0
    /**
     * List and object fields default to null rather than empty, so readers must null-check before
     * use.
     */
    var params: List<ParamEntity>? = null

    var oldprice = 0.0
    var salenum = 0
    var groupflag = 0
    var groupstock = 0
    var killstock = 0
    var groupprice = 0.0
    var goodnuim = 0
    var stock = 0
    var sendaddress = ""
    var units: List<UnitEntity>? = null
    var store: StoreEntity? = null
    var banners: List<BannerEntity>? = null
    var comments: CommentsEntity? = null
    var coupons: List<CouponEntity>? = null
    var collectflag = 0
}
