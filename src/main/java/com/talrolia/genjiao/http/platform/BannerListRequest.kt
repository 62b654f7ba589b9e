/*
 * Builds the home banner list request parameters from the base set plus classfy.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

/**
 * 获取首页的广告列表
 */
class BannerListRequest : BaseRequest() {
    //标识列表类型 1线上，2线下 3特惠
    var classfy: Int = 1
    /**
     * A classfy key already in the base parameters is overwritten here.
     */
    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        parameters.put("classfy", classfy)
        return parameters.toMap()
    }
}
