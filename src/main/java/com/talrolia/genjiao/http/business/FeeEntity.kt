/*
 * Describes one fee by string id and name, with a Double price defaulting to zero.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class FeeEntity : DataResult() {
     var id: String=""
         get() = field
     var name: String = ""
         get() = field
     var price: Double = 0.0
         get() = field
}
