/*
 * Serializable line item of an order: product, quantity, unit price, unit and merchant, with
 * productType and storeType defaulting to 1.
 */
package com.talrolia.genjiao.http.businessBehavior

import java.io.Serializable

class OrderProductList :Serializable{
    var productid: String = ""
    var productname: String = ""
    var productimg: String = ""
    var amount: Int = 0
    var price: Double = 0.0
    var unitname: String = ""
    var productType: Int = 1
    var merchantid: String = ""
    var merchantname: String = ""
    var storeType: Int = 1
    var unitid: String = ""
}
