/*
 * Response wrapper whose data holds a nullable list of NoticeEntity records.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class PlateformNoticeResult : DataResult() {
    var data: List<NoticeEntity>? = null
}
