/*
 * Reward record of three Int fields, coin, daynum and flag, each 0 by default.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class Reward : DataResult() {
    var coin = 0
    var daynum = 0
    var flag = 0
}
