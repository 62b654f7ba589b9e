/*
 * Response to a recharge request, holding a string data payload.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.DataResult

class MemberRechargeResult : DataResult() {

    var data: String = ""
}
