/*
 * Flattens product, unit and system ids into a new map; productid defaults to "0", the others to
 * empty.
 */
package com.talrolia.genjiao.http.businessBehavior

class ProductShopCar {
    var productid = "0"
    var unitid = ""
    var systemid = ""
    fun getParameters() = hashMapOf<Any, Any>(
        "productid" to productid,
        "unitid" to unitid,
        "systemid" to systemid
    )
}
