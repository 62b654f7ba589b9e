/*
 * Holds one pet listing's fields as mutable properties; unset values keep their defaults, such as
 * lever 1 and storename "0".
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class LocalPetListEntity : DataResult() {
    var commentnum = 0
    var distance = 0.0
    var price = 0.0
    var storeid = 0
    var id = ""
    var image = ""
    var title = ""
    var lever = 1
    var flag = ""
    var storename = "0"
    var rate = ""

}
