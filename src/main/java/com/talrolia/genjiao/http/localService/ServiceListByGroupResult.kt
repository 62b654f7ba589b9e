/*
 * A response whose data is a nullable, mutable list of GroupByProduct from the business package.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.http.business.GroupByProduct

class ServiceListByGroupResult : DataResult(){
    var data:MutableList<GroupByProduct> ?= null
}
