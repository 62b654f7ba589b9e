/*
 * Describes a category by string id and name, with optional nested CategoryItem, BrandEntity and
 * BannerListEntity lists, each null until assigned.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.http.platform.BannerListEntity

class CategoryName : DataResult() {
    var typeid: String = ""

    var typename: String = ""

    var categoryItems: List<CategoryItem>? =null

    var brands: List<BrandEntity>? = null

    var banners: List<BannerListEntity>? = null
}
