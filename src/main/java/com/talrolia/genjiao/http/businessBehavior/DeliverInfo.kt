/*
 * Delivery option with name, title, content text and a Double price.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * 配送方式
 */
class DeliverInfo:DataResult(){
    var name = ""
    var title = ""
    var content = ""
    var price = 0.0
}
