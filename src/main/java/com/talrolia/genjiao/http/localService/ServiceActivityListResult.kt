/*
 * A response whose data is a nullable, mutable list of StoreActivitys.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class ServiceActivityListResult :DataResult(){
    var data:MutableList<StoreActivitys> ?= null
}
