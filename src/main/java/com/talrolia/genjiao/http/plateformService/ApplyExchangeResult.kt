/*
 * Exchange result whose data string may be null, which is its default.
 */
package com.talrolia.genjiao.http.plateformService

import com.talrolia.common.http.DataResult

class ApplyExchangeResult : DataResult(){
   var data :String? =null
}
