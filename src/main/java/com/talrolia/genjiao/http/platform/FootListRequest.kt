package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

/**
 * 获取顾客的足迹历史列表
 */
class FootListRequest : BaseRequest() {
    var page: Int = 1

    override fun getParameters(): Map<Any, Any> {
        // The base parameters and the page are sent.
        return super.getParameters().toMutableMap().apply { put("page", page) }.toMap()
    }
}
