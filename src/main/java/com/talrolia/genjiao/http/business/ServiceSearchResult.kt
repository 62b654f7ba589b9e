/*
 * Service search response; data stays null until a list of LocalProductList items is assigned.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.http.localService.LocalProductList

class ServiceSearchResult : DataResult() {
    var data: List<LocalProductList>? = null
}
