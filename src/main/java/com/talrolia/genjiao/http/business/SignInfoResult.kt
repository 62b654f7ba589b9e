/*
 * Sign-in info response whose data holds a nullable SignInfo.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class SignInfoResult : DataResult() {
    var data: SignInfo? = null
}
