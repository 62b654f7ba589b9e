package com.talrolia.genjiao.http.account

import com.talrolia.common.http.DataResult

/**
 * Status arrives as a string: "1" verified, "0" not verified, "2" rejected.
 */
class MemberAuthResult : DataResult() {

    /**
     * 返回认证状态（1已认证，0未认证，2认证未通过）
     */
    var data: String = ""

}
