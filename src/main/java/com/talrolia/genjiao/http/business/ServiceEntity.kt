/*
 * Service entry with id, name and note strings, each empty by default.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class ServiceEntity : DataResult() {
    var id = ""
    var name = ""
    var note = ""
}
