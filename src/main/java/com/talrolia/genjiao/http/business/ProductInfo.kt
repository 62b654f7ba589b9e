package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

//<editor-fold desc="商品详情返回实体">
//params	object	可选	规则
//services	object	可选	服务
//fees	object	可选	运费
//merchantid	number	可选	商家id
//store	object	可选	商家
//*-name	string	可选	*-名称
//*-image	string	可选	*-商家图片
//*-collectflag	string	可选	*-关注状态（0：未关注，1：已关注）
//*-collectnum	string	可选	*-收藏数
//*-attentnum	string	可选	*-关注数
//promotes	object	可选	补充商品信息
//*-id	string	可选	*-补充商品id
//*-name	string	可选	*-补充商品名称
//*-price	number	可选	*-补充商品价格
//bp-id	string	可选	宝贝id
//stock	number	可选	库存
//salenum	number	可选	销量
//collectflag	number	可选	收藏标识(1-已收藏,0-未收藏)
//groupprice	number	可选	拼团价
//groupstock	number	可选	拼团库存
//killprice	number	可选	秒杀价
//killstock	number	可选	秒杀库存

//coupons	object	可选	优惠券
//*-id	string	可选	*-优惠券id
//*-price	number	可选	*-优惠价格
//*-overprice	number	可选	*-满减价格
//goodnum	number	可选	好评数
class ProductInfo : DataResult() {
    var banners: List<BannerEntity>? = null
    /**
     * collectflag is 1 when collected and 0 when not.
     */
    var collectflag = 0
    var comments: CommentsEntity? = null//评论
    var coupons: List<CouponEntity>? = null
    var fees: List<FeeEntity>? = null
    var goodnum = 0//好评数
    /**
     * The flag fields default to 0 when absent.
     */
    var groupflag: Int = 0
    var groupprice = 0.0//拼团的价格
    var groupstock = 0
    var killflag = 0//秒杀标识
    var killprice = 0.0
    var killstock = 0
    /**
     * merchantid is a number here, while id is a string.
     */
    var merchantid = 0
    var oldprice = 0.0
    var params: List<ParamEntity>? = null//规则
    var price = 0.0//价格
    var promotes: List<PromoteEntity>? = null//补充商品信息
    var salenum = 0//销量
    var services: List<ServiceEntity>? = null//服务
    var stock: Int = 0//库存
    /**
     * store stays null when the key is absent; every list field above does the same.
     */
    var store: StoreEntity? = null
    var units: List<UnitEntity>? = null
    var id = ""
    var name = ""
    var profile = ""
    var image = ""
    var content = ""
    var note = ""
    var sendaddress = ""

}
//</editor-fold>
