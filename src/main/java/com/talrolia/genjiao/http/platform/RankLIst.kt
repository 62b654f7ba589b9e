/*
 * Ranking response with ranknum and rankurl strings plus a nullable list of RankInfos rows.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class RankLIst : DataResult() {
    var ranknum: String = ""
    var rankurl: String = ""
    var rankInfos: List<RankInfos>? = null
}
