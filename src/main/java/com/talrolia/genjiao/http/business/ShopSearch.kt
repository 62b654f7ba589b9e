/*
 * Shop search landing data holding hot search terms and recommended shops, both nullable.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class ShopSearch : DataResult() {
    var hotSearchs: List<HotSearchEntity>? = null
    var shopRecommends: List<ShopRecommend>? = null//店铺推荐
}
