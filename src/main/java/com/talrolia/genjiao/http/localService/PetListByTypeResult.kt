/*
 * Wraps a list of LocalPetListEntity items as data, which is null until it is set.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class PetListByTypeResult : DataResult() {
    var data: List<LocalPetListEntity>? = null
}
