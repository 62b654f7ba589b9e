/*
 * Result wrapping an optional ContentInfoModel, null until one is assigned.
 */
package com.talrolia.genjiao.http.common

import com.talrolia.common.http.DataResult

/**
 * @name : ContentInfoResult
 */

class ContentInfoResult : DataResult() {
    var data: ContentInfoModel? = null
}
