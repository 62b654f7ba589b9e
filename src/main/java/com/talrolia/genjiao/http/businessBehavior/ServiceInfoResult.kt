/*
 * Result wrapping one ServiceInfo, null until data is set.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

class ServiceInfoResult : DataResult() {
    var data: ServiceInfo? = null


}
