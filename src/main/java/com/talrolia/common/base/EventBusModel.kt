/*
 * Holds an action code and a message copied from the constructor.
 */
package com.talrolia.common.base

class EventBusModel(action: Int, msg: String) {
    var action = 0
    var msg = ""


    init {
        this.action = action
        this.msg = msg
    }
}
