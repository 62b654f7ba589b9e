/*
 * Platform info with notice text, a phone string and a nullable list of HelpListEntity items.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class PlatformEntity : DataResult() {
    var notice: String = ""
    var phone: String = ""
    var helps: List<HelpListEntity>? = null
}
