/*
 * Response to adding an archive post, with a string data payload.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.DataResult

class ArchivesAddResult : DataResult() {
    var data: String = ""

}
