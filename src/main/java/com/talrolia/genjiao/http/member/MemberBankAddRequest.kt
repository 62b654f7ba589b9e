/*
 * Builds the parameters for adding a bank card: it copies the inherited map, writes provice, bank,
 * owner, phone and account over any same keys, and returns a read-only copy.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

class MemberBankAddRequest : BaseRequest() {
    var provice: String = ""//省份
    var bank: String = ""//开户行
    var owner: String = ""//开户人
    var phone: String = ""//手机号
    var account: String = ""//银行卡号

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["provice"] = provice
        map["bank"] = bank
        map["owner"] = owner
        map["phone"] = phone
        map["account"] = account
        return map.toMap()
    }
}
