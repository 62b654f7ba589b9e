package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

/**
 * Holds one name and note pair, as in the sample id, name and note shown below.
 */
class ParamEntity : DataResult() {
    //"id": "2",
    //    "name": "体型",
    //    "note": "大型犬"
    var id = ""
    var name = ""
    var note = ""
}
