/*
 * Reminder result carrying a string data field, empty by default.
 */
package com.talrolia.genjiao.http.plateformService

import com.talrolia.common.http.DataResult

class RemindOrderResult : DataResult() {

    var data: String = ""
}
