/*
 * Sign-in task with a title, a note and an integer state flag, listed in SignInfo.tasks.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class TaskInfo : DataResult() {
    var title: String = ""
    var note: String = ""
    var state: Int = 0//签到 0未 1已
}
