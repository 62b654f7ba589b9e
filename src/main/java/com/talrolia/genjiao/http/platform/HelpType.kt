/*
 * Holds one help category as a string id and a name.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class HelpType : DataResult() {
    var id: String = ""
    var name: String = ""
}
