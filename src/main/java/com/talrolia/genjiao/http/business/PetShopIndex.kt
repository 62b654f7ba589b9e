/*
 * Groups nullable lists of categories, brands and hot products; each stays null until set.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class PetShopIndex : DataResult() {
    var categoryItems: List<CategoryItem>? = null
    var brands: List<BrandEntity>? = null
    var hotproduct: List<HotProductEntity>? = null
}
