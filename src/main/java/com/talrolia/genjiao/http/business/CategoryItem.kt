/*
 * Describes a category by string id, name and image, with an optional hotproduct list.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class CategoryItem : DataResult() {
    var typeid: String = ""

    var typename: String = ""

    var typeimg: String = ""

    var hotproduct: List<HotProductEntity>? =null
}
