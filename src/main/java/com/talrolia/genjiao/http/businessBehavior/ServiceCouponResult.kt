/*
 * Result whose data is a FreightByService, or null when absent.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

class ServiceCouponResult : DataResult() {
    var data: FreightByService? = null
}
