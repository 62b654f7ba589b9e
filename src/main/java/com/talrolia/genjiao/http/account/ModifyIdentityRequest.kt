/*
 * Sends one change as a key and value pair, mkey an integer and mvalue a string, added over the
 * base request's parameters.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.BaseRequest

class ModifyIdentityRequest : BaseRequest() {
    /**
     * 更改的关键点
     */
    var mkey: Int = 0

    /**
     * 更改的内容
     */
    var mvalue: String = ""

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["mkey"] = mkey
        map["mvalue"] = mvalue
        return map.toMap()
    }

}
