/*
 * Address list response whose data defaults to null, so readers must handle null.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.DataResult

class MemberAddressListResult : DataResult() {
    var data: List<AddressEntity>? = null
}
