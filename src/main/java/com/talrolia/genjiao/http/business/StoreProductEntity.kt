/*
 * Store product page payload with coupons, a single kill product entity, preferential offers,
 * products and up products, all nullable.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class StoreProductEntity : DataResult() {
    var coupons: List<CouponEntity>? = null
    var killProducts: KillProductEntity? = null
    var preferential: List<PreferentialEntity>? = null
    var products: List<ProductListEntity>? = null
    var upproducts: List<UpProduct>? = null
}
