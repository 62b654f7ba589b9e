package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.BaseRequest

class ServiceListByGroupRequest : BaseRequest(){
    var typeid = ""
    var page: Int = 1

    /**
     * Adds typeid and page over the base parameters. An empty string is still sent.
     */
    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["typeid"] = typeid
        map["page"] = page
        return map.toMap()
    }
}
