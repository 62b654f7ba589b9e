/*
 * Brand list response; data stays null until a list is assigned.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class ShopBrandListResult : DataResult() {
    var data: List<BrandAres>? = null
}
