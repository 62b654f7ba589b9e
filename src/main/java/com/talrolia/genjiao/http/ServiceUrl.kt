/*
 * Supplies the full address of each remote call and web page the app uses, as read-only properties
 * whose getters join a base host with a constant path. Three helpers supply the bases. getNET_URL
 * serves most JSON endpoints, getLNET_URL serves the log endpoint, and getNET_URL2 serves the web
 * pages and adds "/#" so their paths become hash routes. The upload and share-image getters call
 * host directly. Every helper defers to host, which checks a JVM system property before falling
 * back to a built-in address, so setting that property redirects every result computed afterwards.
 * The web-page getters return format patterns with %s slots rather than finished URLs, and the
 * system properties are the only shared state, so the getters can be called in any order.
 */
package com.talrolia.genjiao.http

/**
 * Every getter builds its URL at call time by joining one of three hosts with a fixed path;
 * nothing is cached or stored in fields. Only the three host functions and the three
 * upload or share addresses hold host names, so a host change for most endpoints is a single edit.
 */
object ServiceUrl {


    //---------------------------H5地址----------------------------------------

    /**话题 动态**/
    val topicInfoUrl: String get() {
        return getNET_URL2() + "/Topic/%s/%s"
    }

    /**科普**/
    val scienceInfoUrl: String get() {
        return getNET_URL2() + "/ScienceInfor/%s/%s"
    }

    /**档案详情**/
    val lovePetInfoUrl: String get() {
        // This is the H5 page pattern on the wshop host. petByIdUrl further down is a separate
        // API-host endpoint, so a change to one does not move the other.
        return getNET_URL2() + "/FileDetails/%s/%s"
    }

    /**商品**/
    val goodsInfoUrl: String get() {
        // Only the two %s slots are filled by formatting. The trailing "/2/1" is literal and comes
        // back unchanged, so formatting with "7" and "9" gives ".../#/goods/Gcommdity/7/9/2/1".
        // Every getter from here to discoutInfoUrl has this same shape with a different directory
        // and page name.
        return getNET_URL2() + "/goods/Gcommdity/%s/%s/2/1"
    }

    /**秒杀**/
    val seckillInfoUrl: String get() {
        return getNET_URL2() + "/seckill/Secommdity/%s/%s/2/1"
    }

    /**抢购**/
    val rushInfoUrl: String get() {
        return getNET_URL2() + "/rush/Rcommdity/%s/%s/2/1"
    }

    /**宠物**/
    val pePetInfoUrl: String get() {
        return getNET_URL2() + "/pet/Pcommdity/%s/%s/2/1"
    }

    /**本地宠物**/
    val locpetInfoUrl: String get() {
        return getNET_URL2() + "/locpet/Locommdity/%s/%s/2/1"
    }

    /**本地服务**/
    val locserviceInfoUrl: String get() {
        return getNET_URL2() + "/locservice/Scommdity/%s/%s/2/1"
    }

    /**本地拼购**/
    val locbuassInfoUrl: String get() {
        return getNET_URL2() + "/locbuass/Asecommdity/%s/%s/2/1"
    }

    /**巢窝水族店**/
    val nestpetInfoUrl: String get() {
        return getNET_URL2() + "/nestpet/Ncommdity/%s/%s/2/1"
    }

    /**优惠券**/
    val discoutInfoUrl: String get() {
        return getNET_URL2() + "/discout/Dcommdity/%s/%s/2/1"
    }

    /**服务卡详情**/
    val seriveCradInforUrl: String get() {
        // Unlike the commodity patterns above, this one ends right after its two slots with no
        // literal tail.
        return getNET_URL2() + "/SeriveCradInfor/%s/%s"
    }

    /**文章**/
    val articleUrl: String get() {
        // This pattern has a single slot followed by a literal "/1". Calling String.format on it
        // with a second argument does not fail, because String.format ignores extra arguments.
        return getNET_URL2() + "/Article/%s/1"
    }

    /**意见反馈**/
    val feedbackUrl: String get() {
        // This is a single-slot H5 page on the wshop host. memberFeedbackUrl further down has the
        // same doc comment but is an API-host endpoint with a different path.
        return getNET_URL2() + "/FunctionalFeedback/%s"
    }


    //---------------------------账号登录注册----------------------------------------

    /**  账号登录**/
    val pwdLoginUrl: String get() {
        return getNET_URL() + "/account/pwdLogin"
    }

    /** 手机登录**/
    val phoneLoginUrl: String get() {
        return getNET_URL() + "/account/phoneLogin"
    }

    /** 支付宝登录**/
    val aliLoginUrl: String get() {
        // This shares its last segment "aliLogin" with alifLoginUrl, but the directories differ
        // ("/account" here, "/common" there), so the two are distinct addresses.
        return getNET_URL() + "/account/aliLogin"
    }

    /**微信登录 */
    val wxLoginUrl: String get() {
        return getNET_URL() + "/account/wxLogin"
    }

    /**忘记密码验证码发送**/
    val forgotPwdAuthUrl: String get() {
        return getNET_URL() + "/account/forgotPwdAuth"
    }

    /**忘记密码重置密码**/
    val forgotNewPwdUrl: String get() {
        return getNET_URL() + "/account/forgotNewPwd"
    }

    /**注册**/
    val registerUrl: String get() {
        return getNET_URL() + "/account/register"
    }

    /**绑定手机**/
    val bindPhoneUrl: String get() {
        return getNET_URL() + "/account/bindPhone"
    }

    /**获取当前用户信息**/
    val obtainMemberInfoUrl: String get() {
        return getNET_URL() + "/account/obtainMemberInfo"
    }

    /**修改用户信息**/
    val modifyMemberInfoUrl: String get() {
        return getNET_URL() + "/account/modifyMemberInfo"
    }

    /**切换身份**/
    val modifyIdentityUrl: String get() {
        return getNET_URL() + "/account/modifyIdentity"
    }

    /**修改密码**/
    val modifyPwdUrl: String get() {
        return getNET_URL() + "/account/modifyPwd"
    }

    /**实名认证**/
    val memberAuthUrl: String get() {
        return getNET_URL() + "/account/memberAuth"
    }

    /**用户等级**/
    val customerRankUrl: String get() {
        return getNET_URL() + "/account/customerRank"
    }

    /**获取币记录**/
    val coinRecordUrl: String get() {
        return getNET_URL() + "/account/coinRecord"
    }

    //---------------------------公共资源----------------------------------------
    /**验证码发送**/
    val authCodeUrl: String get() {
        // Each common-resource path sits under "/common". Within this group only the log, upload
        // and share-image addresses use a host other than the API host.
        return getNET_URL() + "/common/authCode"
    }

    /**公共缓存数据*/
    val cacheDataUrl: String get() {
        return getNET_URL() + "/common/cacheData"
    }

    /**获取内容信息**/
    val contentInfoUrl: String get() {
        return getNET_URL() + "/common/contentInfo"
    }

    /**银行列表**/
    val bankInfoListUrl: String get() {
        return getNET_URL() + "/common/bankInfoList"
    }

    /**支付宝登录处理**/
    val alifLoginUrl: String get() {
        // This has the same last segment as aliLoginUrl but lives under "/common". The two
        // property names differ by one letter, so choose between them by full path.
        return getNET_URL() + "/common/aliLogin"
    }

    /**日志**/
    val logUrl: String get() {
        // This is the only getter that goes through getLNET_URL. The "lapi" property therefore
        // redirects this address alone, and overriding "api" leaves it where it is.
        return getLNET_URL() + "/common/log"
    }

    /**上传图片**/
    val uploadImageUrl: String get() {
        // The upload and share-image addresses use their own "share" host instead of getNET_URL(),
        // so changing getNET_URL() does not move them.
        return host("share", "https://share.shop-service.example") + "/common/uploadImage"
    }

    /**上传多张图片**/
    val uploadImagesUrl: String get() {
        // This uses the same lookup as uploadImageUrl. The three share-host getters each read the
        // "share" key on their own call, so they stay together only because they use that one key.
        return host("share", "https://share.shop-service.example") + "/common/uploadImages"
    }

    /**获取生成分享图片的信息**/
    val createShareImgUrl: String get() {
        // This also uses the share host, so its address is independent of both the API host and
        // the H5 base from getNET_URL2.
        return host("share", "https://share.shop-service.example") + "/common/createShareImg"
    }


    //---------------------------爱宠管理----------------------------------------


    /**获取宠物类型**/
    val petTypeUrl: String get() {
        // The pet-management endpoints sit under "/pet" on the API host. The H5 pattern
        // pePetInfoUrl also contains "/pet", but it is built on the wshop host behind "/#" and
        // never collides with these.
        return getNET_URL() + "/pet/petType"
    }

    /**新增/编辑爱宠信息**/
    val petModifyUrl: String get() {
        return getNET_URL() + "/pet/petModify"
    }

    /**获取爱宠信息**/
    val petListUrl: String get() {
        return getNET_URL() + "/pet/petList"
    }


    /**删除爱宠信息**/
    val delPetUrl: String get() {
        return getNET_URL() + "/pet/delPet"
    }

    /**处理需售卖爱宠消息**/
    val sellPetUrl: String get() {
        return getNET_URL() + "/pet/sellPet"
    }


    /**获取爱宠挂售及消息列表**/
    val sellPetListUrl: String get() {
        return getNET_URL() + "/pet/sellPetList"
    }


    /**获取爱宠档案信息**/
    val petByIdUrl: String get() {
        // This is the API-host lookup. lovePetInfoUrl above is an H5 pattern with two format
        // slots, whereas this address has no slots and any id must travel in the request itself.
        return getNET_URL() + "/pet/petById"
    }

    //---------------------------平台----------------------------------------

    /**获取图文banner**/
    val bannerListUrl: String get() {
        // The getters in this section all use the "/platform" directory on the API host. Changing
        // that directory means editing each getter, because the prefix is written into every path
        // literal.
        return getNET_URL() + "/platform/bannerList"
    }

    /**广告页**/
    val advertiseListUrl: String get() {
        return getNET_URL() + "/platform/advertiseList"
    }

    /**返回商品的分类信息**/
    val shopClassfyListUrl: String get() {
        return getNET_URL() + "/platform/shopClassfyList"
    }

    /**获取本地服务项目分类**/
    val localClassfyListUrl: String get() {
        return getNET_URL() + "/platform/localClassfyList"
    }

    /**平台公告**/
    val plateformNoticeUrl: String get() {
        return getNET_URL() + "/platform/plateformNotice"
    }

    /**获取常见问题 */
    val helplIstUrl: String get() {
        return getNET_URL() + "/platform/helplIst"
    }

    /**获取科普 分类列表**/
    val scienceTypeUrl: String get() {
        return getNET_URL() + "/platform/scienceType"
    }

    /**科普 分页列表**/
    val scienceListUrl: String get() {
        return getNET_URL() + "/platform/scienceList"
    }

    /**会员等级列表**/
    val userLeverListUrl: String get() {
        return getNET_URL() + "/platform/userLeverList"
    }

    /**原因列表**/
    val reasonLIstUrl: String get() {
        return getNET_URL() + "/platform/reasonLIst"
    }

    /**帮助类型列表**/
    val helpTypeLIstUrl: String get() {
        return getNET_URL() + "/platform/helpTypeLIst"
    }

    //---------------------------我的数据----------------------------------------
    /**爱宠百科 - 收藏**/
    val collectPetListUrl: String get() {
        // Although this sits under the personal-data heading, its path is still in "/platform", so
        // the section headings do not mirror the server directories. It shares its doc comment
        // with scienceAddUrl, which uses "/member/scienceAdd".
        return getNET_URL() + "/platform/collectPetList"
    }

    /**本地服务 - 门店关注**/
    val fouseStoreListUrl: String get() {
        // This list address is "/platform/fouseStoreList". memberStoreAddUrl carries the same doc
        // comment but uses "/member/memberStoreAdd", and storeListUrl is yet another path, under
        // "/member".
        return getNET_URL() + "/platform/fouseStoreList"
    }

    /**足迹列表**/
    val footListUrl: String get() {
        return getNET_URL() + "/platform/footList"
    }

    /**话题列表**/
    val topicListUrl: String get() {
        return getNET_URL() + "/platform/topicList"
    }

    /**话题评论列表**/
    val topicCommentListUrl: String get() {
        return getNET_URL() + "/platform/topicCommentList"
    }

    /**快乐宠读列表**/
    val happyPetListUrl: String get() {
        return getNET_URL() + "/platform/happyPetList"
    }

    /**快乐宠读评论列表**/
    val happyCommentListUrl: String get() {
        return getNET_URL() + "/platform/happyCommentList"
    }

    /**快乐宠读 排行榜**/
    val happyRankListUrl: String get() {
        return getNET_URL() + "/platform/happyRankList"
    }

    /**活动 全部活动**/
    val activityListUrl: String get() {
        return getNET_URL() + "/platform/activityList"
    }

    /**我的 - 话题**/
    val myTopicListUrl: String get() {
        return getNET_URL() + "/platform/myTopicList"
    }

    /**我的 - 快乐宠读**/
    val myHappyPetListUrl: String get() {
        return getNET_URL() + "/platform/myHappyPetList"
    }

    /**我的 - 活动**/
    val myActivityListUrl: String get() {
        return getNET_URL() + "/platform/myActivityList"
    }

    /**我的 - 服务卡列表**/
    val myservicecardListUrl: String get() {
        return getNET_URL() + "/platform/myservicecardList"
    }

    /**我的 - 服务卡详情**/
    val myCardDetailUrl: String get() {
        return getNET_URL() + "/platform/myCardDetail"
    }

    /**消费记录**/
    val consumListUrl: String get() {
        return getNET_URL() + "/platform/consumList"
    }

    /**优惠券列表**/
    val couponListUrl: String get() {
        // The path is "/platform/couponList". couponfListUrl resolves to "/business/couponList"
        // with the same last segment, so swapping the two names changes which server directory is
        // hit.
        return getNET_URL() + "/platform/couponList"
    }

    /**我的 - 粉丝**/
    val myFansListUrl: String get() {
        return getNET_URL() + "/platform/myFansList"
    }

    /**我的 - 关注**/
    val myFouseListUrl: String get() {
        return getNET_URL() + "/platform/myFouseList"
    }

    /**我的 - 站内信**/
    val myMailListUrl: String get() {
        return getNET_URL() + "/platform/myMailList"
    }

    /**会员列表**/
    val vipListUrl: String get() {
        return getNET_URL() + "/platform/vipList"
    }

    /**收藏资讯**/
    val myCollectNewsUrl: String get() {
        return getNET_URL() + "/platform/myCollectNews"
    }

    /**科普 内容**/
    val scienceContentUrl: String get() {
        return getNET_URL() + "/platform/scienceContent"
    }

    /**话题 内容**/
    val topicContentUrl: String get() {
        return getNET_URL() + "/platform/topicContent"
    }

    /**快乐宠读 内容**/
    val happyPetContentUrl: String get() {
        return getNET_URL() + "/platform/happyPetContent"
    }

    /**人跟商品 查询**/
    val productAssetFlagUrl: String get() {
        return getNET_URL() + "/platform/productAssetFlag"
    }
    //---------------------------个人资料----------------------------------------
    /**我的 - 银行卡获取列表**/
    val memberBankListUrl: String get() {
        // This starts the "/member" group, which, like the sections around it, is joined to the
        // API host by plain concatenation with no separator handling.
        return getNET_URL() + "/member/memberBankList"
    }

    /**我的 - 添加银行卡**/
    val memberBankAddUrl: String get() {
        return getNET_URL() + "/member/memberBankAdd"
    }

    /**我的 - 收货地址列表**/
    val memberAddressListUrl: String get() {
        return getNET_URL() + "/member/memberAddressList"
    }

    /**我的 - 修改收货地址**/
    val memberAddressModifyUrl: String get() {
        return getNET_URL() + "/member/memberAddressModify"
    }

    /**钱包列表**/
    val memberWalletListUrl: String get() {
        return getNET_URL() + "/member/memberWalletList"
    }

    /**账户充值**/
    val memberRechargeUrl: String get() {
        return getNET_URL() + "/member/memberRecharge"
    }

    /**账户提现**/
    val memberCashUrl: String get() {
        return getNET_URL() + "/member/memberCash"
    }

    /**意见反馈**/
    val memberFeedbackUrl: String get() {
        // This is the API-host endpoint. feedbackUrl near the top is a separate single-slot H5
        // pattern on the wshop host with the same doc comment.
        return getNET_URL() + "/member/memberFeedback"
    }

    /**消息列表**/
    val memberMessageListUrl: String get() {
        return getNET_URL() + "/member/memberMessageList"
    }

    /**关注**/
    val memberFouceUrl: String get() {
        return getNET_URL() + "/member/memberFouce"
    }

    /**添加足迹**/
    val memberFootmarkAddUrl: String get() {
        return getNET_URL() + "/member/memberFootmarkAdd"
    }

    /**签到**/
    val memberSignUrl: String get() {
        return getNET_URL() + "/member/memberSign"
    }

    /**发布话题**/
    val memberTopicUrl: String get() {
        return getNET_URL() + "/member/memberTopic"
    }

    /**话题评论**/
    val topicCommentUrl: String get() {
        return getNET_URL() + "/member/topicComment"
    }

    /**话题点赞**/
    val topicPraiseAddUrl: String get() {
        return getNET_URL() + "/member/topicPraiseAdd"
    }

    /**添加评论**/
    val commentAddUrl: String get() {
        return getNET_URL() + "/member/commentAdd"
    }

    /**发布档案信息**/
    val archivesAddUrl: String get() {
        return getNET_URL() + "/member/archivesAdd"
    }

    /**爱宠百科 - 收藏**/
    val scienceAddUrl: String get() {
        return getNET_URL() + "/member/scienceAdd"
    }

    /**本地服务 - 门店关注**/
    val memberStoreAddUrl: String get() {
        return getNET_URL() + "/member/memberStoreAdd"
    }

    /**商品收藏**/
    val productCollectUrl: String get() {
        // This posts under "/member". productfCollectUrl ends in the same "productCollect" segment
        // but lives under "/businessBehavior", so the two differ only by directory.
        return getNET_URL() + "/member/productCollect"
    }

    /**取消商品收藏**/
    val productCancelUrl: String get() {
        return getNET_URL() + "/member/productCancel"
    }

    /**删除爱宠百科 - 收藏**/
    val delCollectUrl: String get() {
        return getNET_URL() + "/member/delCollect"
    }

    /**获取本地服务 关注门店列表**/
    val storeListUrl: String get() {
        // This is "/member/storeList". storefListUrl ends in the same "storeList" segment under
        // "/localService", and the names differ by a single letter.
        return getNET_URL() + "/member/storeList"
    }

    /**删除足迹**/
    val delFootUrl: String get() {
        return getNET_URL() + "/member/delFoot"
    }

    /**领取优惠券**/
    val addCouponUrl: String get() {
        return getNET_URL() + "/member/addCoupon"
    }

    /**添加任务积分**/
    val taskScoreAddUrl: String get() {
        return getNET_URL() + "/member/taskScoreAdd"
    }

    //---------------------------商城----------------------------------------

    /**商城首页**/
    val shopIndexUrl: String get() {
        // The shop endpoints from here through findSearchKeyUrl all use the "/business" directory,
        // which each getter writes out in full.
        return getNET_URL() + "/business/shopIndex"
    }

    /**猜你喜欢推荐的商品列表**/
    val recommendListUrl: String get() {
        return getNET_URL() + "/business/recommendList"
    }

    /**商品信息列表**/
    val productListUrl: String get() {
        return getNET_URL() + "/business/productList"
    }

    /**商品信息**/
    val productInfoUrl: String get() {
        return getNET_URL() + "/business/productInfo"
    }

    /**商品评论**/
    val productCommentUrl: String get() {
        return getNET_URL() + "/business/productComment"
    }

    /**店铺信息**/
    val storeInfoUrl: String get() {
        return getNET_URL() + "/business/storeInfo"
    }

    /**店铺商品**/
    val storeProductUrl: String get() {
        return getNET_URL() + "/business/storeProduct"
    }

    /**商品品类**/
    val productCategoryUrl: String get() {
        return getNET_URL() + "/business/productCategory"
    }

    /**根据品类、 商品类型获品牌**/
    val shopBrandListUrl: String get() {
        return getNET_URL() + "/business/shopBrandList"
    }


    /**商品搜索**/
    val findShopSerachUrl: String get() {
        return getNET_URL() + "/business/findShopSerach"
    }

    /**本地商品 服务 搜索**/
    val findLocalShopSerachUrl: String get() {
        return getNET_URL() + "/business/findLocalShopSerach"
    }

    /**宠物、百科词条搜索**/
    val wordSearchUrl: String get() {
        return getNET_URL() + "/business/wordSearch"
    }

    /** 宠物信息列表**/
    val petInfoListUrl: String get() {
        return getNET_URL() + "/business/petInfoList"
    }

    /**宠物分类列表**/
    val petCategoryListUrl: String get() {
        return getNET_URL() + "/business/petCategoryList"
    }

    /**根据类型获对应的商品列表**/
    val productListBytypeUrl: String get() {
        return getNET_URL() + "/business/productListBytype"
    }

    /**签到信息**/
    val signInfoUrl: String get() {
        return getNET_URL() + "/business/signInfo"
    }

    /**优惠券列表**/
    val couponfListUrl: String get() {
        // This resolves to "/business/couponList", which is not the same address as
        // couponListUrl's "/platform/couponList".
        return getNET_URL() + "/business/couponList"
    }

    /**根据分类获取礼券**/
    val couponListByTypeUrl: String get() {
        return getNET_URL() + "/business/couponListByType"
    }

    /**礼品专区有分类**/
    val productListByIntelUrl: String get() {
        return getNET_URL() + "/business/productListByIntel"
    }

    /**获取秒杀场次**/
    val systemKillListUrl: String get() {
        return getNET_URL() + "/business/systemKillList"
    }

    /**获取秒杀、抢购商品信息**/
    val productByKillUrl: String get() {
        return getNET_URL() + "/business/productByKill"
    }

    /**首页拼购**/
    val productListByGroupUrl: String get() {
        return getNET_URL() + "/business/productListByGroup"
    }

    /**根据宠物获取宠物门店**/
    val petShopListUrl: String get() {
        return getNET_URL() + "/business/petShopList"
    }

    /**提供厂家列表**/
    val factoryListUrl: String get() {
        return getNET_URL() + "/business/factoryList"
    }

    /**厂家信息**/
    val factoryInfoUrl: String get() {
        return getNET_URL() + "/business/factoryInfo"
    }

    /**根据品牌获取当前品牌商品**/
    val productListByBrandUrl: String get() {
        return getNET_URL() + "/business/productListByBrand"
    }

    /**获取秒杀信息**/
    val productKillInfoUrl: String get() {
        return getNET_URL() + "/business/productKillInfo"
    }

    /**获取拼购信息**/
    val productGroupByUrl: String get() {
        return getNET_URL() + "/business/productGroupBy"
    }

    /**搜索商品**/
    val productSearchUrl: String get() {
        return getNET_URL() + "/business/productSearch"
    }

    /**搜索服务**/
    val serviceSearchUrl: String get() {
        return getNET_URL() + "/business/serviceSearch"
    }

    /**获取搜索词**/
    val findSearchKeyUrl: String get() {
        return getNET_URL() + "/business/findSearchKey"
    }

    //---------------------------商城业务行为----------------------------------------
    /**领取礼券**/
    val discountUrl: String get() {
        // The section switches to "/businessBehavior". As with every API getter, the host is
        // prefixed as-is, so an override must not end in "/".
        return getNET_URL() + "/businessBehavior/discount"
    }

    /**商品关注**/
    val productfCollectUrl: String get() {
        // This is the "/businessBehavior" counterpart of productCollectUrl's
        // "/member/productCollect". The extra "f" in the name keeps the two properties apart.
        return getNET_URL() + "/businessBehavior/productCollect"
    }

    /**商品下单**/
    val productOrderUrl: String get() {
        return getNET_URL() + "/businessBehavior/productOrder"
    }

    /**服务下单**/
    val serviceOrderUrl: String get() {
        return getNET_URL() + "/businessBehavior/serviceOrder"
    }

    /**寄养下单**/
    val animalOrderUrl: String get() {
        return getNET_URL() + "/businessBehavior/animalOrder"
    }

    /**商城订单列表**/
    val orderListUrl: String get() {
        return getNET_URL() + "/businessBehavior/orderList"
    }

    /**获取订单信息**/
    val orderInfoUrl: String get() {
        return getNET_URL() + "/businessBehavior/orderInfo"
    }

    /**购物车下单**/
    val shopCarOrderUrl: String get() {
        return getNET_URL() + "/businessBehavior/shopCarOrder"
    }

    /**订单档案**/
    val orderAssetUrl: String get() {
        return getNET_URL() + "/businessBehavior/orderAsset"
    }

    /**加入购物车**/
    val addShopCarUrl: String get() {
        return getNET_URL() + "/businessBehavior/addShopCar"
    }

    /**删除购物车**/
    val delShopCarUrl: String get() {
        return getNET_URL() + "/businessBehavior/delShopCar"
    }

    /**获取购物车列表信息**/
    val myShopCarListUrl: String get() {
        return getNET_URL() + "/businessBehavior/myShopCarList"
    }

    /**获取对应商品包含及不包含的运费**/
    val freightByProductUrl: String get() {
        return getNET_URL() + "/businessBehavior/freightByProduct"
    }

    /**获取服务项目信息**/
    val serviceInfoUrl: String get() {
        return getNET_URL() + "/businessBehavior/serviceInfo"
    }

    /**取消订单**/
    val orderCancelUrl: String get() {
        return getNET_URL() + "/businessBehavior/orderCancel"
    }

    /**获取物流信息**/
    val logisticsByOrderUrl: String get() {
        return getNET_URL() + "/businessBehavior/logisticsByOrder"
    }

    /**获取服务优惠券**/
    val serviceCouponUrl: String get() {
        return getNET_URL() + "/businessBehavior/serviceCoupon"
    }

    /**获取寄养优惠券**/
    val animalCouponUrl: String get() {
        return getNET_URL() + "/businessBehavior/animalCoupon"
    }

    /**购物车计算运费**/
    val freightByShopCarUrl: String get() {
        return getNET_URL() + "/businessBehavior/freightByShopCar"
    }

    /**获取拼购 秒杀 规格信息 直接购买**/
    val groupProductOrderUrl: String get() {
        return getNET_URL() + "/businessBehavior/groupProductOrder"
    }

    /**购买本地服务信息**/
    val serviceProductOrderUrl: String get() {
        return getNET_URL() + "/businessBehavior/serviceProductOrder"
    }

    /**本地拼购 支付信息获取**/
    val groupByOrderInfoUrl: String get() {
        return getNET_URL() + "/businessBehavior/groupByOrderInfo"
    }

    //---------------------------本地服务----------------------------------------
    /**本地服务首页*/
    val localIndexUrl: String get() {
        // The local-service getters use the camel-cased directory "localService". The literal must
        // match exactly, since the getter adds nothing beyond the host.
        return getNET_URL() + "/localService/localIndex"
    }

    /**门店列表**/
    val storefListUrl: String get() {
        // This resolves to "/localService/storeList", distinct from storeListUrl's
        // "/member/storeList".
        return getNET_URL() + "/localService/storeList"
    }

    /**巢窝水族店首页信息**/
    val petShopIndexUrl: String get() {
        return getNET_URL() + "/localService/petShopIndex"
    }

    /**根据品类 宠物类型获取 宠物列表 **/
    val petListByTypeUrl: String get() {
        return getNET_URL() + "/localService/petListByType"
    }

    /**获取宠物信息 **/
    val petInfoUrl: String get() {
        return getNET_URL() + "/localService/petInfo"
    }

    /**根据类别获取本地服务门店**/
    val serviceListByTypeUrl: String get() {
        return getNET_URL() + "/localService/serviceListByType"
    }

    /**本地商店商品列表**/
    val localStoreProductUrl: String get() {
        return getNET_URL() + "/localService/localStoreProduct"
    }

    /**获取本地商店信息**/
    val localStoreByIdUrl: String get() {
        return getNET_URL() + "/localService/localStoreById"
    }

    /**获取本地服务信息服务中心评论 **/
    val serviceCommnetUrl: String get() {
        return getNET_URL() + "/localService/serviceCommnet"
    }

    /**获取爱宠寄养评论 **/
    val petCommentsUrl: String get() {
        return getNET_URL() + "/localService/petComments"
    }

    /**获取服务中心活动数据**/
    val serviceActivityListUrl: String get() {
        return getNET_URL() + "/localService/serviceActivityList"
    }

    /**服务中心 品类 获取**/
    val serviceCategoryUrl: String get() {
        return getNET_URL() + "/localService/serviceCategory"
    }

    /**服务中心 按照品类获取当前服务中心**/
    val serviceListByGroupUrl: String get() {
        return getNET_URL() + "/localService/serviceListByGroup"
    }

    /**获取门店寄养 宠物**/
    val personAnimalInfoUrl: String get() {
        return getNET_URL() + "/localService/personAnimalInfo"
    }

    /**根据品类获取门店信息**/
    val animalByGroupUrl: String get() {
        return getNET_URL() + "/localService/animalByGroup"
    }

    /**寄养获取宠物信息**/
    val animalPetInfoUrl: String get() {
        return getNET_URL() + "/localService/animalPetInfo"
    }

    //---------------------------支付信息----------------------------------------
    /**支付宝支付**/
    val aliPayUrl: String get() {
        // Payment addresses stay on the API host like the rest, so overriding "api" for a local
        // run redirects payment calls as well.
        return getNET_URL() + "/pay/aliPay"
    }

    /**微信支付**/
    val wxpayUrl: String get() {
        return getNET_URL() + "/pay/wxpay"
    }

    /**餘额充值 ali**/
    val rechargeAlipayUrl: String get() {
        return getNET_URL() + "/pay/rechargeAlipay"
    }

    /**餘额充值 wx**/
    val rechargeWxPayUrl: String get() {
        return getNET_URL() + "/pay/rechargeWxPay"
    }

    /**商品订单下单失败 解锁库存**/
    val shopPayFailUrl: String get() {
        return getNET_URL() + "/pay/shopPayFail"
    }

    /**本地退款**/
    val serviceRefundUrl: String get() {
        return getNET_URL() + "/pay/serviceRefund"
    }

    //---------------------------平台服务----------------------------------------
    /**兑换**/
    val exchangeUrl: String get() {
        return getNET_URL() + "/plateformService/exchange"
    }

    /**申请兑换**/
    val applyExchangeUrl: String get() {
        return getNET_URL() + "/plateformService/applyExchange"
    }

    /**平台发票列表**/
    val orderInvoiceListUrl: String get() {
        return getNET_URL() + "/plateformService/orderInvoiceList"
    }

    /**申请发票**/
    val applyInvoiceUrl: String get() {
        return getNET_URL() + "/plateformService/applyInvoice"
    }

    /**催单**/
    val remindOrderUrl: String get() {
        return getNET_URL() + "/plateformService/remindOrder"
    }

    /**申请纠纷**/
    val applyDisputeUrl: String get() {
        return getNET_URL() + "/plateformService/applyDispute"
    }


    /**
     * This returns the built-in log host unless the "lapi" property is set. logUrl is its only
     * caller.
     */
    private fun getLNET_URL(): String {
        return host("lapi", "https://lapi.shop-service.example")
    }

    /**
     * This backs nearly every getter above. It is private, so other classes reach the API host
     * only through the finished URLs, while the H5 base remains reachable through the public
     * getNET_URL2.
     */
    private fun getNET_URL(): String {
        return host("api", "https://api.shop-service.example")
    }

    /**
     * Host for the H5 page templates.
     */
    fun getNET_URL2(): String {
        return host("wshop", "https://wshop.shop-service.example") + "/#"
    }

    /**
     * A host as the setting "genjiao.host.<name>" gives it, read at each call (runs and tests point it
     * at a server on this machine), else the built-in one.
     */
    private fun host(name: String, url: String): String {
        // The key is built from name, so "wshop" gives "genjiao.host.wshop". System.getProperty
        // returns null for an unset key, and the elvis operator then substitutes url. A value that
        // is set comes back unchanged, with no trimming or scheme check. Because this runs on
        // every getter call, a property changed at runtime affects only URLs built afterwards;
        // strings already returned keep the old host.
        return System.getProperty("genjiao.host.$name") ?: url
    }

}
