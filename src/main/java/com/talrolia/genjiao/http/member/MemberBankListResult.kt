/*
 * Bank card list response whose data defaults to null.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.DataResult

class MemberBankListResult : DataResult() {
    var data: List<BankEntity>? = null

}
