/*
 * Result carrying a nullable list of WalletEntity items, null until set.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.DataResult

class MemberWalletListResult : DataResult() {
    var data: List<WalletEntity>? = null
}
