/*
 * Shop home page payload with single kills and groupbuys entities plus nine nullable lists, five
 * of them typed as ProductIndexEntity; every field stays null until filled.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class ShopIndexEntity : DataResult() {
    var kills: KillEntity? = null
    var groupbuys: GroupbuyEntity? = null
    var fightgoods: List<FightGoodEntity>? = null
    var hotproduct: List<HotProductEntity>? = null
    var recomendProduct: List<RecomendProductEntity>? = null
    var brands: List<BrandEntity>? = null
    var recommendPet: List<ProductIndexEntity>? = null
    var doggoods: List<ProductIndexEntity>? = null
    var medicials: List<ProductIndexEntity>? = null
    var washs: List<ProductIndexEntity>? = null
    var waters: List<ProductIndexEntity>? = null
}
