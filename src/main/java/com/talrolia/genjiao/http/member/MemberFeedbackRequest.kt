/*
 * Builds the feedback parameters: it writes content, image and the flag code over a copy of the
 * inherited map and returns it read-only; flag defaults to 0.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

class MemberFeedbackRequest : BaseRequest() {
    var flag: Int = 0//(0 apk, 1 h5, 2 微信，3系統）

    var content: String = ""
    var image: String = ""
    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["content"] = content
        map["image"] = image
        map["flag"] = flag
        return map.toMap()
    }
}
