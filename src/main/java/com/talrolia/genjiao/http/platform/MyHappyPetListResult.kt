/*
 * Wraps a nullable list of HappyPet records, the same element type that HappyPetListResult uses.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class MyHappyPetListResult : DataResult() {
    var data: List<HappyPet>? = null
}
