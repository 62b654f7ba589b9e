/*
 * Holds one service card row with ids, a store name, a title, an end time and an amount; unlike
 * the other string fields, serviceId defaults to a fixed non-empty string.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class MyServiceList : DataResult() {
    var id: String = ""
    var amount: Int = 0
    var title: String = ""
    var serviceId: String = "gjw"
    var storeid: String = ""
    var storename: String = ""
    var endtime: String = ""
    var servicename: String = ""
}
