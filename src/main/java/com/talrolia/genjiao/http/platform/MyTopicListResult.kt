/*
 * Wraps a nullable list of TopicList records in data.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class MyTopicListResult : DataResult() {
    var data: List<TopicList>? = null
}
