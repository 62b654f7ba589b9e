/*
 * Result carrying a nullable list of SaleInfo entries, null by default.
 */
package com.talrolia.genjiao.http.plateformService

import com.talrolia.common.http.DataResult

class ExchangeResult : DataResult() {

    var data: List<SaleInfo>? = null
}
