/*
 * Result type carrying an id, name and note, each defaulting empty.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

class ParamEntity : DataResult(){
    var id: String = ""
    var name: String = ""
    var note: String = ""
}
