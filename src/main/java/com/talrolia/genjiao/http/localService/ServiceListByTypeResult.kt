/*
 * A response whose data is a nullable, mutable list of LocalProductList.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class ServiceListByTypeResult : DataResult(){
    var data:MutableList<LocalProductList> ?= null
}
