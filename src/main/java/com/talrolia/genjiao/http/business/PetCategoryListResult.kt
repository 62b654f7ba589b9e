/*
 * Wraps a response whose data is a nullable list of CategoryItem entries.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class PetCategoryListResult : DataResult() {
    var data: List<CategoryItem>? = null
}
