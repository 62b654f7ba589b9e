/*
 * Builds the parameters for a new pet archive post: it copies the inherited map, writes viewtype,
 * content, img and petId over any same keys, and returns a read-only copy.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

/**
 * 我的宠物-新增动态
 * viewtype 1 公开(默认)，2私密
 */
class ArchivesAddRequest : BaseRequest() {

    var viewtype: Int = 1
    var content: String = ""
    var img: String = ""
    var petId: String = ""

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["viewtype"] = viewtype
        map["content"] = content
        map["img"] = img
        map["petId"] = petId
        return map.toMap()
    }
}
