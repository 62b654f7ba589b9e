/*
 * Result of a password change, holding an integer data value that defaults to 0.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.DataResult

class ForgotNewPwdResult : DataResult() {
    var data = 0
}
