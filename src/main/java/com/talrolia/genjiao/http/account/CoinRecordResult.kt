/*
 * Response listing coin record groups, each a CoinRecord; data defaults to null.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.DataResult

class CoinRecordResult : DataResult() {
    var data: MutableList<CoinRecord>? = null
}
