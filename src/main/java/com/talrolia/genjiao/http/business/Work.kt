/*
 * Linked column entry with title, brief and an integer flag defaulting to 0.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

/**
 * 描述：关联专栏实体
 */
class Work :DataResult(){
    var title=""
    var brief=""
    var flag=0
}
