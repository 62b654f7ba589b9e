/*
 * Registration response whose data holds a LoginEntity and is null by default.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.DataResult

class RegisterResult: DataResult(){
    var data: LoginEntity? = null
}
