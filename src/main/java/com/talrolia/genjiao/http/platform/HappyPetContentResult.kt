/*
 * Wraps a single HappyPet response in data, which stays null until assigned.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class HappyPetContentResult : DataResult() {
    var data: HappyPet? = null
}
