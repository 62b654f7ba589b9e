package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.http.business.RecommendPetEntity

/**
 * 名称 : LocalIndexEntity
 */

class LocalIndexEntity : DataResult() {

    /**
     * 同城推荐宠物列表集
     */
    var recommendPet: List<RecommendPetEntity>? = null

    /**
     * 宠物服务列表
     */
    var recomondService: List<RecomondService>? = null

    /**
     * 宠物店列表
     */
    var recomondstore: List<RecommendStoreEntity>? = null

    /**
     * 团购列表
     */
    var groupBuy: List<PreferentialEntity>? = null

    /**
     * 宠物医院列表
     */
    var hospital: List<RecommendStoreEntity>? = null
}
