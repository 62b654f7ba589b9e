/*
 * A response whose data is a nullable, mutable list of CommentsEntity.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class ServiceCommnetResult : DataResult(){
    var data:MutableList<CommentsEntity> ?= null
}
