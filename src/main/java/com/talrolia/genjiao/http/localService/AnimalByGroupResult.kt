package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.http.business.GroupByProduct

/**
 * 名称 : 群体分类结果类
 */

class AnimalByGroupResult : DataResult() {
    /**
     * 群体分类列表
     */
    var data: List<GroupByProduct>? = null
}
