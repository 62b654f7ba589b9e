/*
 * Response wrapper whose data holds a nullable list of TopicList records.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class TopicListResult : DataResult() {
    var data: List<TopicList>? = null
}
