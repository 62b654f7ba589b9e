/*
 * One customer rank entry with an id and a name, both empty by default.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.DataResult

class CustomerLever : DataResult() {
    var id: String = ""
    var name: String = ""
}
