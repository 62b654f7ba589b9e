/*
 * A response whose data is a nullable, mutable list of StoreListEntity.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class StoreListResult:DataResult(){
    /**
     * 门店列表
     */
    var data:MutableList<StoreListEntity> ?= null
}
