/*
 * Response of the third-party login; data stays null unless a LoginEntity is set.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.DataResult

class AliLoginResult : DataResult() {
    var data: LoginEntity? = null
}
