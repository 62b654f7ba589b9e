/*
 * One ranking row with nickname, headimg and happynum, all stored as strings.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class RankInfos : DataResult() {
    var nickname: String = ""
    var headimg: String = ""
    var happynum: String = ""
}
