/*
 * Adds the pet id, source type and operation code to the base parameters for one pet operation.
 */
package com.talrolia.genjiao.http.pet

import com.talrolia.common.http.BaseRequest

class DelPetRequest : BaseRequest() {
    /**
     * 宠物id
     */
    var petid = "0"
    /**
     *宠物来源 1自有 2体外寻回 3 替补
     */
    var type = 1
    /**
     *操作1删除，2下架；3上架
     */
    var operation = 1

    override fun getParameters(): Map<Any, Any> {
        // With the defaults, this sends petid "0", type 1 and operation 1.
        val map = super.getParameters().toMutableMap()
        map["petid"] = petid
        map["type"] = type
        map["operation"] = operation
        return map.toMap()
    }
}
