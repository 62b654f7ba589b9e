/*
 * Parameters to claim a task's pet coins: the base request's map plus the task type.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.BaseRequest

/**
 * 领取任务宠币
 */
class TaskScoreAddRequest : BaseRequest() {
    var type: Int = 0

    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        map["type"] = type
        return map.toMap()
    }
}
