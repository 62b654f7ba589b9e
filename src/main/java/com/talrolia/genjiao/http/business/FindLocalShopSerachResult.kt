/*
 * Carries an optional ShopSearch payload in data, null until set.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class FindLocalShopSerachResult : DataResult() {
    var data: ShopSearch? = null
}
