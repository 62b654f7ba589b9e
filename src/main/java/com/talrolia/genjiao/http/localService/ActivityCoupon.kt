/*
 * Result carrying an optional list of StoreActivitys, null by default.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class ActivityCoupon : DataResult() {
    var activitys: List<StoreActivitys>? = null
}
