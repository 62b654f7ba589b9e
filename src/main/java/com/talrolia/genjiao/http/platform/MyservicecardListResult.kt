/*
 * Response wrapper whose data holds a list of MyServiceList items, null until filled.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class MyservicecardListResult : DataResult() {
    var data: List<MyServiceList>? = null
}
