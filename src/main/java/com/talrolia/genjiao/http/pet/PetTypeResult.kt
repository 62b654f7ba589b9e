/*
 * Pet type response; data stays null until a list of TypeEntity is set.
 */
package com.talrolia.genjiao.http.pet

import com.talrolia.common.http.DataResult

class PetTypeResult : DataResult() {
    var data: List<TypeEntity>? = null
}
