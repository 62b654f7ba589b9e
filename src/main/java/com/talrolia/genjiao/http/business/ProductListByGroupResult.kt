/*
 * Response carrying a nullable list of GroupByProduct items, null by default.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class ProductListByGroupResult : DataResult() {

    var data: List<GroupByProduct>? = null

}
