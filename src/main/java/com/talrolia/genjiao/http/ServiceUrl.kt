package com.talrolia.genjiao.http

/**
 * Every getter builds its URL at call time by joining one of three hosts with a fixed path;
 * nothing is cached or stored in fields. Only the three private host functions and the three
 * upload or share addresses hold host names, so a host change for most endpoints is a single edit.
 */
object ServiceUrl {


    //---------------------------H5地址----------------------------------------

    /**话题 动态**/
    fun getTopicInfoUrl(): String {
        return getNET_URL2() + "/Topic/%s/%s"
    }

    /**科普**/
    fun getScienceInfoUrl(): String {
        return getNET_URL2() + "/ScienceInfor/%s/%s"
    }

    /**档案详情**/
    fun getLovePetInfoUrl(): String {
        return getNET_URL2() + "/FileDetails/%s/%s"
    }

    /**商品**/
    fun getGoodsInfoUrl(): String {
        // After the two %s slots the path ends in the fixed segments "/2/1", shared by every
        // commodity page template here. Formatting with "7" and "9" yields
        // ".../goods/Gcommdity/7/9/2/1". Any "%" added to a path would be read as a format
        // specifier and must be written "%%".
        return getNET_URL2() + "/goods/Gcommdity/%s/%s/2/1"
    }

    /**秒杀**/
    fun getSeckillInfoUrl(): String {
        return getNET_URL2() + "/seckill/Secommdity/%s/%s/2/1"
    }

    /**抢购**/
    fun getRushInfoUrl(): String {
        return getNET_URL2() + "/rush/Rcommdity/%s/%s/2/1"
    }

    /**宠物**/
    fun getPePetInfoUrl(): String {
        return getNET_URL2() + "/pet/Pcommdity/%s/%s/2/1"
    }

    /**本地宠物**/
    fun getLocpetInfoUrl(): String {
        return getNET_URL2() + "/locpet/Locommdity/%s/%s/2/1"
    }

    /**本地服务**/
    fun getLocserviceInfoUrl(): String {
        return getNET_URL2() + "/locservice/Scommdity/%s/%s/2/1"
    }

    /**本地拼购**/
    fun getLocbuassInfoUrl(): String {
        return getNET_URL2() + "/locbuass/Asecommdity/%s/%s/2/1"
    }

    /**巢窝水族店**/
    fun getNestpetInfoUrl(): String {
        return getNET_URL2() + "/nestpet/Ncommdity/%s/%s/2/1"
    }

    /**优惠券**/
    fun getDiscoutInfoUrl(): String {
        return getNET_URL2() + "/discout/Dcommdity/%s/%s/2/1"
    }

    /**服务卡详情**/
    fun getSeriveCradInforUrl(): String {
        return getNET_URL2() + "/SeriveCradInfor/%s/%s"
    }

    /**文章**/
    fun getArticleUrl(): String {
        // Takes only one %s; the second segment is the fixed "1". Formatting with "42" gives
        // ".../#/Article/42/1", and a second argument would be silently dropped.
        return getNET_URL2() + "/Article/%s/1"
    }

    /**意见反馈**/
    fun getFeedbackUrl(): String {
        // Takes a single %s and has no trailing fixed segments, unlike the commodity pages.
        return getNET_URL2() + "/FunctionalFeedback/%s"
    }


    //---------------------------账号登录注册----------------------------------------

    /**  账号登录**/
    fun getPwdLoginUrl(): String {
        // Returned strings are bare endpoints with no query string or trailing slash; callers
        // append parameters or send them in the request body.
        return getNET_URL() + "/account/pwdLogin"
    }

    /** 手机登录**/
    fun getPhoneLoginUrl(): String {
        return getNET_URL() + "/account/phoneLogin"
    }

    /** 支付宝登录**/
    fun getAliLoginUrl(): String {
        return getNET_URL() + "/account/aliLogin"
    }

    /**微信登录 */
    fun getWxLoginUrl(): String {
        return getNET_URL() + "/account/wxLogin"
    }

    /**忘记密码验证码发送**/
    fun getForgotPwdAuthUrl(): String {
        return getNET_URL() + "/account/forgotPwdAuth"
    }

    /**忘记密码重置密码**/
    fun getForgotNewPwdUrl(): String {
        return getNET_URL() + "/account/forgotNewPwd"
    }

    /**注册**/
    fun getRegisterUrl(): String {
        return getNET_URL() + "/account/register"
    }

    /**绑定手机**/
    fun getBindPhoneUrl(): String {
        return getNET_URL() + "/account/bindPhone"
    }

    /**获取当前用户信息**/
    fun getObtainMemberInfoUrl(): String {
        return getNET_URL() + "/account/obtainMemberInfo"
    }

    /**修改用户信息**/
    fun getModifyMemberInfoUrl(): String {
        return getNET_URL() + "/account/modifyMemberInfo"
    }

    /**切换身份**/
    fun getModifyIdentityUrl(): String {
        return getNET_URL() + "/account/modifyIdentity"
    }

    /**修改密码**/
    fun getModifyPwdUrl(): String {
        return getNET_URL() + "/account/modifyPwd"
    }

    /**实名认证**/
    fun getMemberAuthUrl(): String {
        return getNET_URL() + "/account/memberAuth"
    }

    /**用户等级**/
    fun getCustomerRankUrl(): String {
        return getNET_URL() + "/account/customerRank"
    }

    /**获取币记录**/
    fun getCoinRecordUrl(): String {
        return getNET_URL() + "/account/coinRecord"
    }

    //---------------------------公共资源----------------------------------------
    /**验证码发送**/
    fun getAuthCodeUrl(): String {
        return getNET_URL() + "/common/authCode"
    }

    /**公共缓存数据*/
    fun getCacheDataUrl(): String {
        return getNET_URL() + "/common/cacheData"
    }

    /**获取内容信息**/
    fun getContentInfoUrl(): String {
        return getNET_URL() + "/common/contentInfo"
    }

    /**银行列表**/
    fun getBankInfoListUrl(): String {
        return getNET_URL() + "/common/bankInfoList"
    }

    /**支付宝登录处理**/
    fun getAlifLoginUrl(): String {
        // Same "aliLogin" name as the account login getter, but under "/common" rather than
        // "/account", so the two return different URLs and are not interchangeable.
        return getNET_URL() + "/common/aliLogin"
    }

    /**日志**/
    fun getLogUrl(): String {
        // Log calls go to the "lapi" host, not the main API host, so this is the only endpoint
        // whose host follows getLNET_URL().
        return getLNET_URL() + "/common/log"
    }

    /**上传图片**/
    fun getUploadImageUrl(): String {
        // The upload and share-image addresses are written out in full instead of using a host
        // helper, so changing getNET_URL() does not move them; each must be edited here.
        return "https://share.shop-service.example/common/uploadImage"
    }

    /**上传多张图片**/
    fun getUploadImagesUrl(): String {
        return "https://share.shop-service.example/common/uploadImages"
    }

    /**获取生成分享图片的信息**/
    fun getCreateShareImgUrl(): String {
        return "https://share.shop-service.example/common/createShareImg"
    }


    //---------------------------爱宠管理----------------------------------------


    /**获取宠物类型**/
    fun getPetTypeUrl(): String {
        return getNET_URL() + "/pet/petType"
    }

    /**新增/编辑爱宠信息**/
    fun getPetModifyUrl(): String {
        return getNET_URL() + "/pet/petModify"
    }

    /**获取爱宠信息**/
    fun getPetListUrl(): String {
        return getNET_URL() + "/pet/petList"
    }


    /**删除爱宠信息**/
    fun getDelPetUrl(): String {
        return getNET_URL() + "/pet/delPet"
    }

    /**处理需售卖爱宠消息**/
    fun getSellPetUrl(): String {
        return getNET_URL() + "/pet/sellPet"
    }


    /**获取爱宠挂售及消息列表**/
    fun getSellPetListUrl(): String {
        return getNET_URL() + "/pet/sellPetList"
    }


    /**获取爱宠档案信息**/
    fun getPetByIdUrl(): String {
        return getNET_URL() + "/pet/petById"
    }

    //---------------------------平台----------------------------------------

    /**获取图文banner**/
    fun getBannerListUrl(): String {
        return getNET_URL() + "/platform/bannerList"
    }

    /**广告页**/
    fun getAdvertiseListUrl(): String {
        return getNET_URL() + "/platform/advertiseList"
    }

    /**返回商品的分类信息**/
    fun getShopClassfyListUrl(): String {
        return getNET_URL() + "/platform/shopClassfyList"
    }

    /**获取本地服务项目分类**/
    fun getLocalClassfyListUrl(): String {
        return getNET_URL() + "/platform/localClassfyList"
    }

    /**平台公告**/
    fun getPlateformNoticeUrl(): String {
        return getNET_URL() + "/platform/plateformNotice"
    }

    /**获取常见问题 */
    fun getHelplIstUrl(): String {
        return getNET_URL() + "/platform/helplIst"
    }

    /**获取科普 分类列表**/
    fun getScienceTypeUrl(): String {
        return getNET_URL() + "/platform/scienceType"
    }

    /**科普 分页列表**/
    fun getScienceListUrl(): String {
        return getNET_URL() + "/platform/scienceList"
    }

    /**会员等级列表**/
    fun getUserLeverListUrl(): String {
        return getNET_URL() + "/platform/userLeverList"
    }

    /**原因列表**/
    fun getReasonLIstUrl(): String {
        return getNET_URL() + "/platform/reasonLIst"
    }

    /**帮助类型列表**/
    fun getHelpTypeLIstUrl(): String {
        return getNET_URL() + "/platform/helpTypeLIst"
    }

    //---------------------------我的数据----------------------------------------
    /**爱宠百科 - 收藏**/
    fun getCollectPetListUrl(): String {
        // Listed under "我的数据" but the path is under "/platform", not "/member"; the section
        // heading does not decide the path prefix.
        return getNET_URL() + "/platform/collectPetList"
    }

    /**本地服务 - 门店关注**/
    fun getFouseStoreListUrl(): String {
        return getNET_URL() + "/platform/fouseStoreList"
    }

    /**足迹列表**/
    fun getFootListUrl(): String {
        return getNET_URL() + "/platform/footList"
    }

    /**话题列表**/
    fun getTopicListUrl(): String {
        return getNET_URL() + "/platform/topicList"
    }

    /**话题评论列表**/
    fun getTopicCommentListUrl(): String {
        return getNET_URL() + "/platform/topicCommentList"
    }

    /**快乐宠读列表**/
    fun getHappyPetListUrl(): String {
        return getNET_URL() + "/platform/happyPetList"
    }

    /**快乐宠读评论列表**/
    fun getHappyCommentListUrl(): String {
        return getNET_URL() + "/platform/happyCommentList"
    }

    /**快乐宠读 排行榜**/
    fun getHappyRankListUrl(): String {
        return getNET_URL() + "/platform/happyRankList"
    }

    /**活动 全部活动**/
    fun getActivityListUrl(): String {
        return getNET_URL() + "/platform/activityList"
    }

    /**我的 - 话题**/
    fun getMyTopicListUrl(): String {
        return getNET_URL() + "/platform/myTopicList"
    }

    /**我的 - 快乐宠读**/
    fun getMyHappyPetListUrl(): String {
        return getNET_URL() + "/platform/myHappyPetList"
    }

    /**我的 - 活动**/
    fun getMyActivityListUrl(): String {
        return getNET_URL() + "/platform/myActivityList"
    }

    /**我的 - 服务卡列表**/
    fun getMyservicecardListUrl(): String {
        return getNET_URL() + "/platform/myservicecardList"
    }

    /**我的 - 服务卡详情**/
    fun getMyCardDetailUrl(): String {
        return getNET_URL() + "/platform/myCardDetail"
    }

    /**消费记录**/
    fun getConsumListUrl(): String {
        return getNET_URL() + "/platform/consumList"
    }

    /**优惠券列表**/
    fun getCouponListUrl(): String {
        return getNET_URL() + "/platform/couponList"
    }

    /**我的 - 粉丝**/
    fun getMyFansListUrl(): String {
        return getNET_URL() + "/platform/myFansList"
    }

    /**我的 - 关注**/
    fun getMyFouseListUrl(): String {
        return getNET_URL() + "/platform/myFouseList"
    }

    /**我的 - 站内信**/
    fun getMyMailListUrl(): String {
        return getNET_URL() + "/platform/myMailList"
    }

    /**会员列表**/
    fun getVipListUrl(): String {
        return getNET_URL() + "/platform/vipList"
    }

    /**收藏资讯**/
    fun getMyCollectNewsUrl(): String {
        return getNET_URL() + "/platform/myCollectNews"
    }

    /**科普 内容**/
    fun getScienceContentUrl(): String {
        return getNET_URL() + "/platform/scienceContent"
    }

    /**话题 内容**/
    fun getTopicContentUrl(): String {
        return getNET_URL() + "/platform/topicContent"
    }

    /**快乐宠读 内容**/
    fun getHappyPetContentUrl(): String {
        return getNET_URL() + "/platform/happyPetContent"
    }

    /**人跟商品 查询**/
    fun getProductAssetFlagUrl(): String {
        return getNET_URL() + "/platform/productAssetFlag"
    }
    //---------------------------个人资料----------------------------------------
    /**我的 - 银行卡获取列表**/
    fun getMemberBankListUrl(): String {
        return getNET_URL() + "/member/memberBankList"
    }

    /**我的 - 添加银行卡**/
    fun getMemberBankAddUrl(): String {
        return getNET_URL() + "/member/memberBankAdd"
    }

    /**我的 - 收货地址列表**/
    fun getMemberAddressListUrl(): String {
        return getNET_URL() + "/member/memberAddressList"
    }

    /**我的 - 修改收货地址**/
    fun getMemberAddressModifyUrl(): String {
        return getNET_URL() + "/member/memberAddressModify"
    }

    /**钱包列表**/
    fun getMemberWalletListUrl(): String {
        return getNET_URL() + "/member/memberWalletList"
    }

    /**账户充值**/
    fun getMemberRechargeUrl(): String {
        return getNET_URL() + "/member/memberRecharge"
    }

    /**账户提现**/
    fun getMemberCashUrl(): String {
        return getNET_URL() + "/member/memberCash"
    }

    /**意见反馈**/
    fun getMemberFeedbackUrl(): String {
        return getNET_URL() + "/member/memberFeedback"
    }

    /**消息列表**/
    fun getMemberMessageListUrl(): String {
        return getNET_URL() + "/member/memberMessageList"
    }

    /**关注**/
    fun getMemberFouceUrl(): String {
        return getNET_URL() + "/member/memberFouce"
    }

    /**添加足迹**/
    fun getMemberFootmarkAddUrl(): String {
        return getNET_URL() + "/member/memberFootmarkAdd"
    }

    /**签到**/
    fun getMemberSignUrl(): String {
        return getNET_URL() + "/member/memberSign"
    }

    /**发布话题**/
    fun getMemberTopicUrl(): String {
        return getNET_URL() + "/member/memberTopic"
    }

    /**话题评论**/
    fun getTopicCommentUrl(): String {
        return getNET_URL() + "/member/topicComment"
    }

    /**话题点赞**/
    fun getTopicPraiseAddUrl(): String {
        return getNET_URL() + "/member/topicPraiseAdd"
    }

    /**添加评论**/
    fun getCommentAddUrl(): String {
        return getNET_URL() + "/member/commentAdd"
    }

    /**发布档案信息**/
    fun getArchivesAddUrl(): String {
        return getNET_URL() + "/member/archivesAdd"
    }

    /**爱宠百科 - 收藏**/
    fun getScienceAddUrl(): String {
        // Shares the comment "爱宠百科 - 收藏" with getCollectPetListUrl(), but this path is
        // "/member/scienceAdd" while that one is "/platform/collectPetList".
        return getNET_URL() + "/member/scienceAdd"
    }

    /**本地服务 - 门店关注**/
    fun getMemberStoreAddUrl(): String {
        // Shares its comment with getFouseStoreListUrl(), yet points to "/member/memberStoreAdd"
        // instead of "/platform/fouseStoreList".
        return getNET_URL() + "/member/memberStoreAdd"
    }

    /**商品收藏**/
    fun getProductCollectUrl(): String {
        return getNET_URL() + "/member/productCollect"
    }

    /**取消商品收藏**/
    fun getProductCancelUrl(): String {
        return getNET_URL() + "/member/productCancel"
    }

    /**删除爱宠百科 - 收藏**/
    fun getDelCollectUrl(): String {
        return getNET_URL() + "/member/delCollect"
    }

    /**获取本地服务 关注门店列表**/
    fun getStoreListUrl(): String {
        return getNET_URL() + "/member/storeList"
    }

    /**删除足迹**/
    fun getDelFootUrl(): String {
        return getNET_URL() + "/member/delFoot"
    }

    /**领取优惠券**/
    fun getAddCouponUrl(): String {
        return getNET_URL() + "/member/addCoupon"
    }

    /**添加任务积分**/
    fun getTaskScoreAddUrl(): String {
        return getNET_URL() + "/member/taskScoreAdd"
    }

    //---------------------------商城----------------------------------------

    /**商城首页**/
    fun getShopIndexUrl(): String {
        return getNET_URL() + "/business/shopIndex"
    }

    /**猜你喜欢推荐的商品列表**/
    fun getRecommendListUrl(): String {
        return getNET_URL() + "/business/recommendList"
    }

    /**商品信息列表**/
    fun getProductListUrl(): String {
        return getNET_URL() + "/business/productList"
    }

    /**商品信息**/
    fun getProductInfoUrl(): String {
        return getNET_URL() + "/business/productInfo"
    }

    /**商品评论**/
    fun getProductCommentUrl(): String {
        return getNET_URL() + "/business/productComment"
    }

    /**店铺信息**/
    fun getStoreInfoUrl(): String {
        return getNET_URL() + "/business/storeInfo"
    }

    /**店铺商品**/
    fun getStoreProductUrl(): String {
        return getNET_URL() + "/business/storeProduct"
    }

    /**商品品类**/
    fun getProductCategoryUrl(): String {
        return getNET_URL() + "/business/productCategory"
    }

    /**根据品类、 商品类型获品牌**/
    fun getShopBrandListUrl(): String {
        return getNET_URL() + "/business/shopBrandList"
    }


    /**商品搜索**/
    fun getFindShopSerachUrl(): String {
        return getNET_URL() + "/business/findShopSerach"
    }

    /**本地商品 服务 搜索**/
    fun getFindLocalShopSerachUrl(): String {
        return getNET_URL() + "/business/findLocalShopSerach"
    }

    /**宠物、百科词条搜索**/
    fun getWordSearchUrl(): String {
        return getNET_URL() + "/business/wordSearch"
    }

    /** 宠物信息列表**/
    fun getPetInfoListUrl(): String {
        return getNET_URL() + "/business/petInfoList"
    }

    /**宠物分类列表**/
    fun getPetCategoryListUrl(): String {
        return getNET_URL() + "/business/petCategoryList"
    }

    /**根据类型获对应的商品列表**/
    fun getProductListBytypeUrl(): String {
        return getNET_URL() + "/business/productListBytype"
    }

    /**签到信息**/
    fun getSignInfoUrl(): String {
        return getNET_URL() + "/business/signInfo"
    }

    /**优惠券列表**/
    fun getCouponfListUrl(): String {
        // Resolves to "/business/couponList", a different path from getCouponListUrl(), which
        // returns "/platform/couponList"; the names differ only by the extra "f".
        return getNET_URL() + "/business/couponList"
    }

    /**根据分类获取礼券**/
    fun getCouponListByTypeUrl(): String {
        return getNET_URL() + "/business/couponListByType"
    }

    /**礼品专区有分类**/
    fun getProductListByIntelUrl(): String {
        return getNET_URL() + "/business/productListByIntel"
    }

    /**获取秒杀场次**/
    fun getSystemKillListUrl(): String {
        return getNET_URL() + "/business/systemKillList"
    }

    /**获取秒杀、抢购商品信息**/
    fun getProductByKillUrl(): String {
        return getNET_URL() + "/business/productByKill"
    }

    /**首页拼购**/
    fun getProductListByGroupUrl(): String {
        return getNET_URL() + "/business/productListByGroup"
    }

    /**根据宠物获取宠物门店**/
    fun getPetShopListUrl(): String {
        return getNET_URL() + "/business/petShopList"
    }

    /**提供厂家列表**/
    fun getFactoryListUrl(): String {
        return getNET_URL() + "/business/factoryList"
    }

    /**厂家信息**/
    fun getFactoryInfoUrl(): String {
        return getNET_URL() + "/business/factoryInfo"
    }

    /**根据品牌获取当前品牌商品**/
    fun getProductListByBrandUrl(): String {
        return getNET_URL() + "/business/productListByBrand"
    }

    /**获取秒杀信息**/
    fun getProductKillInfoUrl(): String {
        return getNET_URL() + "/business/productKillInfo"
    }

    /**获取拼购信息**/
    fun getProductGroupByUrl(): String {
        return getNET_URL() + "/business/productGroupBy"
    }

    /**搜索商品**/
    fun getProductSearchUrl(): String {
        return getNET_URL() + "/business/productSearch"
    }

    /**搜索服务**/
    fun getServiceSearchUrl(): String {
        return getNET_URL() + "/business/serviceSearch"
    }

    /**获取搜索词**/
    fun getFindSearchKeyUrl(): String {
        return getNET_URL() + "/business/findSearchKey"
    }

    //---------------------------商城业务行为----------------------------------------
    /**领取礼券**/
    fun getDiscountUrl(): String {
        return getNET_URL() + "/businessBehavior/discount"
    }

    /**商品关注**/
    fun getProductfCollectUrl(): String {
        // Same final segment "productCollect" as getProductCollectUrl(), but under
        // "/businessBehavior" rather than "/member", so each getter targets its own endpoint.
        return getNET_URL() + "/businessBehavior/productCollect"
    }

    /**商品下单**/
    fun getProductOrderUrl(): String {
        return getNET_URL() + "/businessBehavior/productOrder"
    }

    /**服务下单**/
    fun getServiceOrderUrl(): String {
        return getNET_URL() + "/businessBehavior/serviceOrder"
    }

    /**寄养下单**/
    fun getAnimalOrderUrl(): String {
        return getNET_URL() + "/businessBehavior/animalOrder"
    }

    /**商城订单列表**/
    fun getOrderListUrl(): String {
        return getNET_URL() + "/businessBehavior/orderList"
    }

    /**获取订单信息**/
    fun getOrderInfoUrl(): String {
        return getNET_URL() + "/businessBehavior/orderInfo"
    }

    /**购物车下单**/
    fun getShopCarOrderUrl(): String {
        return getNET_URL() + "/businessBehavior/shopCarOrder"
    }

    /**订单档案**/
    fun getOrderAssetUrl(): String {
        return getNET_URL() + "/businessBehavior/orderAsset"
    }

    /**加入购物车**/
    fun getAddShopCarUrl(): String {
        return getNET_URL() + "/businessBehavior/addShopCar"
    }

    /**删除购物车**/
    fun getDelShopCarUrl(): String {
        return getNET_URL() + "/businessBehavior/delShopCar"
    }

    /**获取购物车列表信息**/
    fun getMyShopCarListUrl(): String {
        return getNET_URL() + "/businessBehavior/myShopCarList"
    }

    /**获取对应商品包含及不包含的运费**/
    fun getFreightByProductUrl(): String {
        return getNET_URL() + "/businessBehavior/freightByProduct"
    }

    /**获取服务项目信息**/
    fun getServiceInfoUrl(): String {
        return getNET_URL() + "/businessBehavior/serviceInfo"
    }

    /**取消订单**/
    fun getOrderCancelUrl(): String {
        return getNET_URL() + "/businessBehavior/orderCancel"
    }

    /**获取物流信息**/
    fun getLogisticsByOrderUrl(): String {
        return getNET_URL() + "/businessBehavior/logisticsByOrder"
    }

    /**获取服务优惠券**/
    fun getServiceCouponUrl(): String {
        return getNET_URL() + "/businessBehavior/serviceCoupon"
    }

    /**获取寄养优惠券**/
    fun getAnimalCouponUrl(): String {
        return getNET_URL() + "/businessBehavior/animalCoupon"
    }

    /**购物车计算运费**/
    fun getFreightByShopCarUrl(): String {
        return getNET_URL() + "/businessBehavior/freightByShopCar"
    }

    /**获取拼购 秒杀 规格信息 直接购买**/
    fun getGroupProductOrderUrl(): String {
        return getNET_URL() + "/businessBehavior/groupProductOrder"
    }

    /**购买本地服务信息**/
    fun getServiceProductOrderUrl(): String {
        return getNET_URL() + "/businessBehavior/serviceProductOrder"
    }

    /**本地拼购 支付信息获取**/
    fun getGroupByOrderInfoUrl(): String {
        return getNET_URL() + "/businessBehavior/groupByOrderInfo"
    }

    //---------------------------本地服务----------------------------------------
    /**本地服务首页*/
    fun getLocalIndexUrl(): String {
        return getNET_URL() + "/localService/localIndex"
    }

    /**门店列表**/
    fun getStorefListUrl(): String {
        // Resolves to "/localService/storeList"; getStoreListUrl() returns "/member/storeList", a
        // different path despite the near-identical name.
        return getNET_URL() + "/localService/storeList"
    }

    /**巢窝水族店首页信息**/
    fun getPetShopIndexUrl(): String {
        return getNET_URL() + "/localService/petShopIndex"
    }

    /**根据品类 宠物类型获取 宠物列表 **/
    fun getPetListByTypeUrl(): String {
        return getNET_URL() + "/localService/petListByType"
    }

    /**获取宠物信息 **/
    fun getPetInfoUrl(): String {
        return getNET_URL() + "/localService/petInfo"
    }

    /**根据类别获取本地服务门店**/
    fun getServiceListByTypeUrl(): String {
        return getNET_URL() + "/localService/serviceListByType"
    }

    /**本地商店商品列表**/
    fun getLocalStoreProductUrl(): String {
        return getNET_URL() + "/localService/localStoreProduct"
    }

    /**获取本地商店信息**/
    fun getLocalStoreByIdUrl(): String {
        return getNET_URL() + "/localService/localStoreById"
    }

    /**获取本地服务信息服务中心评论 **/
    fun getServiceCommnetUrl(): String {
        return getNET_URL() + "/localService/serviceCommnet"
    }

    /**获取爱宠寄养评论 **/
    fun getPetCommentsUrl(): String {
        return getNET_URL() + "/localService/petComments"
    }

    /**获取服务中心活动数据**/
    fun getServiceActivityListUrl(): String {
        return getNET_URL() + "/localService/serviceActivityList"
    }

    /**服务中心 品类 获取**/
    fun getServiceCategoryUrl(): String {
        return getNET_URL() + "/localService/serviceCategory"
    }

    /**服务中心 按照品类获取当前服务中心**/
    fun getServiceListByGroupUrl(): String {
        return getNET_URL() + "/localService/serviceListByGroup"
    }

    /**获取门店寄养 宠物**/
    fun getPersonAnimalInfoUrl(): String {
        return getNET_URL() + "/localService/personAnimalInfo"
    }

    /**根据品类获取门店信息**/
    fun getAnimalByGroupUrl(): String {
        return getNET_URL() + "/localService/animalByGroup"
    }

    /**寄养获取宠物信息**/
    fun getAnimalPetInfoUrl(): String {
        return getNET_URL() + "/localService/animalPetInfo"
    }

    //---------------------------支付信息----------------------------------------
    /**支付宝支付**/
    fun getAliPayUrl(): String {
        return getNET_URL() + "/pay/aliPay"
    }

    /**微信支付**/
    fun getWxpayUrl(): String {
        return getNET_URL() + "/pay/wxpay"
    }

    /**餘额充值 ali**/
    fun getRechargeAlipayUrl(): String {
        return getNET_URL() + "/pay/rechargeAlipay"
    }

    /**餘额充值 wx**/
    fun getRechargeWxPayUrl(): String {
        return getNET_URL() + "/pay/rechargeWxPay"
    }

    /**商品订单下单失败 解锁库存**/
    fun getShopPayFailUrl(): String {
        // Path for releasing stock after a failed shop order, per its comment; it is a plain URL
        // and does not itself trigger the release.
        return getNET_URL() + "/pay/shopPayFail"
    }

    /**本地退款**/
    fun getServiceRefundUrl(): String {
        return getNET_URL() + "/pay/serviceRefund"
    }

    //---------------------------平台服务----------------------------------------
    /**兑换**/
    fun getExchangeUrl(): String {
        return getNET_URL() + "/plateformService/exchange"
    }

    /**申请兑换**/
    fun getApplyExchangeUrl(): String {
        return getNET_URL() + "/plateformService/applyExchange"
    }

    /**平台发票列表**/
    fun getOrderInvoiceListUrl(): String {
        return getNET_URL() + "/plateformService/orderInvoiceList"
    }

    /**申请发票**/
    fun getApplyInvoiceUrl(): String {
        return getNET_URL() + "/plateformService/applyInvoice"
    }

    /**催单**/
    fun getRemindOrderUrl(): String {
        return getNET_URL() + "/plateformService/remindOrder"
    }

    /**申请纠纷**/
    fun getApplyDisputeUrl(): String {
        return getNET_URL() + "/plateformService/applyDispute"
    }


    /**
     * Host used only by getLogUrl(). The value has no trailing slash, so every path appended to it
     * must start with "/" or the host and path would run together.
     */
    private fun getLNET_URL(): String {
        return "https://lapi.shop-service.example"
    }

    /**
     * Host for all API getters except logging and the fully written upload and share addresses.
     * Like the other hosts it has no trailing slash, and each appended path supplies its own
     * leading "/".
     */
    private fun getNET_URL(): String {
        return "https://api.shop-service.example"
    }

    private fun getNET_URL2(): String {
        return "https://wshop.shop-service.example/#"
    }

}
