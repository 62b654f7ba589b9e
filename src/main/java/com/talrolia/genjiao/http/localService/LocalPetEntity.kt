package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.http.business.RecommendPetEntity

/**
 * 名称 :同城萌宠实体类
 */

class LocalPetEntity : DataResult() {
    /**
     * 申请分类
     */
    var petCategory: List<PetCategory>? = null
    /**
     * 同城萌宠推荐
     */
    var recommendPets: List<RecommendPetEntity>? = null
    /**
     * 同城萌宠团购
     */
    var groupBuys: List<com.talrolia.genjiao.http.business.PreferentialEntity>? = null
}
