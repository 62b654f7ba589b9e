package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

/**
 * 名称 :同城首页结果类
 */

class LocalIndexResult : DataResult() {
    /**
     * 同城首页实体类
     */
    var data: LocalIndexEntity? = null
}
