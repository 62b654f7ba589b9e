/*
 * Holds one pet category's type id, name and image, all as text.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class PetCategory : DataResult() {
    var typeid: String = ""
    var typename: String = ""
    var typeimg: String = ""
}
