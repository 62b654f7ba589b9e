/*
 * Groups a store's preferential items, coupons, pets, products and services as separate lists,
 * each null until it is set.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class LocalStoreProductEntity : DataResult() {
    /**
     * Uses the business package's PreferentialEntity, not the class of the same name in this
     * package.
     */
    var preferential: List<com.talrolia.genjiao.http.business.PreferentialEntity>? = null
    var coupons: List<LocalCouponEntity>? = null
    var pets: List<LocalPetListEntity>? = null
    var products: List<LocalProductListEntity>? = null
    var service: List<LocalProductList>? = null
}
