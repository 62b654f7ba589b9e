package com.talrolia.genjiao.http.common

import com.talrolia.common.http.DataResult

/**
 * @name : CacheDataEntity
 */

class CacheDataEntity : DataResult() {
}
