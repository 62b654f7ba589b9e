/*
 * Wraps a nullable list of HappyPet records in data.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class HappyPetListResult : DataResult() {
    var data: List<HappyPet>? = null
}
