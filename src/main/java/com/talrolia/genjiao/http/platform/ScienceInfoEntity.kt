/*
 * One science article record. commmetnum and viewnum are integers that start at zero, and the id,
 * title, content, source, img, sendtime and url strings start empty.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class ScienceInfoEntity : DataResult() {
    var commmetnum: Int = 0
    var viewnum: Int = 0
    var sid: String = ""
    var title: String = ""
    var content: String = ""
    var source: String = ""
    var img: String = ""
    var sendtime: String = ""
    var url: String = ""
}
