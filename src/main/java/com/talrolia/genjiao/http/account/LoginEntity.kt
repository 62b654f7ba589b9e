/*
 * Member id, token and phone from a login; Serializable, all empty by default.
 */
package com.talrolia.genjiao.http.account

import java.io.Serializable

class LoginEntity : Serializable {
    var mid: String = ""
    var token: String = ""
    var phone: String = ""
}
