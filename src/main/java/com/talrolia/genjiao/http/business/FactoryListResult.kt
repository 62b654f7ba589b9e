/*
 * Carries an optional list of ProductListEntity entries in data.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class FactoryListResult: DataResult() {
    var data: List<ProductListEntity>? =null
}
