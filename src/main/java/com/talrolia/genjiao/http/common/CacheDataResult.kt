/*
 * Result wrapping an optional CacheDataEntity, which stays null until assigned.
 */
package com.talrolia.genjiao.http.common

import com.talrolia.common.http.DataResult

/**
 * @name : CacheDataResult
 */

class CacheDataResult : DataResult() {
    var data: CacheDataEntity? = null
}
