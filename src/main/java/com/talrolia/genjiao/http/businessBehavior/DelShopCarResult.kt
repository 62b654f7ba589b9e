/*
 * Result of a cart deletion, with data as a plain string, empty by default.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

class DelShopCarResult:DataResult(){
    var data = ""
}
