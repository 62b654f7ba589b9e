package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

/**
 * 获取顾客的足迹历史列表
 */
class FootListRequest : BaseRequest() {

    override fun getParameters(): Map<Any, Any> {
        // Only the base parameters are sent; the copy returns the same entries.
        return super.getParameters().toMutableMap().toMap()
    }
}
