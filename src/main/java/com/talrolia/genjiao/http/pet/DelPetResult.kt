/*
 * Response to a pet operation; data is a string, empty by default.
 */
package com.talrolia.genjiao.http.pet

import com.talrolia.common.http.DataResult

class DelPetResult : DataResult() {
    var data = ""
}
