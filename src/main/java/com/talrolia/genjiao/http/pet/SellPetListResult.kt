/*
 * Response wrapper whose data list stays null until it is filled.
 */
package com.talrolia.genjiao.http.pet

import com.talrolia.common.http.DataResult

class SellPetListResult : DataResult(){
    var data: List<SellPetRequest>? = null
}
