/*
 * One group of coin records under a title; records defaults to null.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.DataResult

class CoinRecord : DataResult() {
    var title: String = ""
    var records: MutableList<RecordInfo>? = null
}
