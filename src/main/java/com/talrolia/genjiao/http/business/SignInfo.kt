/*
 * Sign-in page data combining the coin balance, rule text, sign-in count and state with nullable
 * rewards and task lists.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class SignInfo : DataResult() {
    var coins: Int = 0//我的宠币
    var rule: String = ""//规则说明
    var daynum: Int = 0//累计签到
    var rewards: List<Reward>? = null
    var signstate: Int = 0//签到状态（0：未签到；1：已签到）
    var tasks: List<TaskInfo>? = null
}
