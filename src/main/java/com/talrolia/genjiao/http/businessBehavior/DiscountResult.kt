package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

class DiscountResult : DataResult(){
    /**
     * Empty string when the response has no data.
     */
    var data=""
}
