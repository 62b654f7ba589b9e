/*
 * Extends DataResult, yet holds one type's id, image and name strings.
 */
package com.talrolia.genjiao.http.pet

import com.talrolia.common.http.DataResult

class TypeEntity : DataResult(){
    var petid: String = ""
    var image: String = ""
    var name: String = ""
}
