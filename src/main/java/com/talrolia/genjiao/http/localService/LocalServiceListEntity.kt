/*
 * Holds one service's numeric id, name and image, which default to zero and empty strings.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class LocalServiceListEntity : DataResult() {
    var serviceid: Int = 0
    var servicename: String = ""
    var serviceimg: String = ""
}
