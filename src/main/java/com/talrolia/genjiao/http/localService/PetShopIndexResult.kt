/*
 * Wraps one LocalPetEntity as data, which is null until it is set.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class PetShopIndexResult : DataResult() {
    var data: LocalPetEntity? = null
}
