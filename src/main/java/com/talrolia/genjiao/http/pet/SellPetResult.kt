/*
 * Response wrapper whose data is a single Int, 0 by default.
 */
package com.talrolia.genjiao.http.pet

import com.talrolia.common.http.DataResult

class SellPetResult : DataResult(){
    var data: Int = 0
}
