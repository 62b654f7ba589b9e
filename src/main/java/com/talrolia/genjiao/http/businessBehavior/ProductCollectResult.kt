/*
 * Result whose data payload is a single string, empty by default.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

class ProductCollectResult : DataResult() {
    var data = ""
}
