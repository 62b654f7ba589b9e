/*
 * Wraps one RankLIst value in data, which stays null until assigned.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class HappyRankListResult : DataResult() {
    var data: RankLIst? = null
}
