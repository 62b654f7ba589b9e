/*
 * Result wrapping the member list; data stays null until set.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class VipListResult : DataResult(){
    var data : List<VipInfo>? = null
}
