/*
 * Wraps one ProductPetEntity as data, which is null until it is set.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class PetInfoResult : DataResult() {
    var data: ProductPetEntity? = null
}
