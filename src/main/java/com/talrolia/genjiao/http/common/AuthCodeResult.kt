/*
 * Result type adding a single string payload, empty by default.
 */
package com.talrolia.genjiao.http.common

import com.talrolia.common.http.DataResult

/**
 * 名称 : 验证码返回体类
 */

class AuthCodeResult : DataResult() {
    var data: String = ""
}
