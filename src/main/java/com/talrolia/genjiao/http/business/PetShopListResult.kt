/*
 * Holds a nullable list of LocalPetListEntity items from the localService package.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class PetShopListResult : DataResult() {
    //用户附近宠物信息
    var data: List<com.talrolia.genjiao.http.localService.LocalPetListEntity>? = null
}
