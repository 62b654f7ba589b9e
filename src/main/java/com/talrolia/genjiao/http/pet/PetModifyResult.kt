/*
 * Response to a pet edit; data is an integer, 0 by default.
 */
package com.talrolia.genjiao.http.pet

import com.talrolia.common.http.DataResult

class PetModifyResult : DataResult() {
    var data = 0

}
