/*
 * Groups CustomerFoot entries under one title in a nullable list.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class CustomerListFoot : DataResult() {
    var title: String = ""// 该天的日期
    var foots: List<CustomerFoot>? = null
}
