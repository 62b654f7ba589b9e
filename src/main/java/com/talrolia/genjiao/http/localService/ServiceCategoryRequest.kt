/*
 * A request with no fields of its own, so getParameters returns a fresh read-only copy of only the
 * base parameters.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.BaseRequest

class ServiceCategoryRequest:BaseRequest(){
    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().toMap()
    }
}
