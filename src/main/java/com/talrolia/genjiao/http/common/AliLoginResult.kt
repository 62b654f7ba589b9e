/*
 * Response holding the base result fields plus a string payload, empty by default.
 */
package com.talrolia.genjiao.http.common

import com.talrolia.common.http.DataResult

/**
 * 名称 : 阿里登录
 */

class AliLoginResult : DataResult() {
    var data: String = ""
}
