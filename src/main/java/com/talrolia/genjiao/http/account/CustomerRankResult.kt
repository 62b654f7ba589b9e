/*
 * Response listing CustomerLever rank entries; data stays null unless set.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.DataResult

class CustomerRankResult : DataResult() {
    var data: MutableList<CustomerLever>? = null
}
