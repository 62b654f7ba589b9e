/*
 * Base result plus integer animalid and string animalname and animalimg.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class LocalPetRecomondEntity : DataResult() {
    var animalid: Int = 0
    var animalname: String = ""
    var animalimg: String = ""
}
