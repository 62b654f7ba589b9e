/*
 * Response wrapper whose data holds one nullable TopicList record.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class TopicContentResult : DataResult() {
    var data: TopicList? = null
}
