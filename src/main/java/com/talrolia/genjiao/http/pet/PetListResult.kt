/*
 * Pet list response; data stays null until a list of PetListEntity is set.
 */
package com.talrolia.genjiao.http.pet

import com.talrolia.common.http.DataResult

class PetListResult : DataResult() {
    var data: List<PetListEntity>? = null
}
