/*
 * Wraps one ServiceDetail in data, which stays null until assigned.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class MyCardDetailResult : DataResult() {
    var data: ServiceDetail? = null
}
