/*
 * Result wrapping a nullable list of BankInfoModel entries, null by default.
 */
package com.talrolia.genjiao.http.common

import com.talrolia.common.http.DataResult

/**
 * @name : BankInfoListResult
 */

class BankInfoListResult : DataResult() {
    var data: List<BankInfoModel>? = null
}
