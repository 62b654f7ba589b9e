/*
 * Holds one help entry: an id, a title, body text and a view count.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class HelpDetailEntity : DataResult() {
    var id: String = ""
    var title: String = ""
    var content: String = ""
    var viewnum: Int = 0
}
