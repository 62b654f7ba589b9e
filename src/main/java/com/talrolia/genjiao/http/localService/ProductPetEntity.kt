/*
 * Holds one pet product's detail as a DataResult response, nesting a LocalStoreEntity store, a
 * CommentsEntity and lists of CouponEntity and BannerEntity. Scalar fields start at an empty
 * string, 0 or 0.0, while the nested objects and lists start as null.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class ProductPetEntity : DataResult() {
    /**
     * 商品ID
     */
    var id = ""

    /**
     * 是否可以上门
     */
    var doorflag = 0

    /**
     * 商品分类
     */
    var typeid = 0

    /**
     * 门店信息
     */
    var store: LocalStoreEntity? = null

    /**
     * 等级
     */
    var lever = 0

    /**
     * 生理
     */
    var sex = 0
    var birthday = "" //生日
    var birthflag = ""
    var province = ""
    var city = ""
    var chipnum = ""
    var father = ""
    var fatherimg = ""
    var mother = ""
    var motherimg = ""
    var customerid = 0
    /**
     * Price is a Double, so the amount is held as floating point.
     */
    var price = 0.0

    /**
     * 商品推荐指数
     */
    var recommond = 0
    var comments: CommentsEntity? = null
    var content = ""
    var petimg = ""
    var type = 0

    /**
     * 服务说明
     */
    var services = ""
    /**
     * Both lists are null until filled, so callers check for null before iterating; null and an
     * empty list are different states.
     */
    var activitys: List<CouponEntity>? = null
    var banners: List<BannerEntity>? = null
    var petname = ""
    var airflag = 0
    var carflag = 0
    var carfee = 0.0

    /**
     * 疫苗检查
     */
    var vaccin = 0

    /**
     * 虫检查疗
     */
    var insect = 0

    /**
     * 品种证书血统
     */
    var pureflag = 0
}
