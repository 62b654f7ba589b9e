/*
 * A response whose data is a nullable, mutable list of CategoryItem from the business package.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.http.business.CategoryItem

class ServiceCategoryResult : DataResult(){
    var data:MutableList<CategoryItem> ?= null
}
