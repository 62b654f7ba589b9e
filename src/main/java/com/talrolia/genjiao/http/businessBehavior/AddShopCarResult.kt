/*
 * Result of adding to the cart, with data as a plain string, empty by default.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

class AddShopCarResult : DataResult(){
    var data=""
}
