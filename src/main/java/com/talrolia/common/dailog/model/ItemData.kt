/*
 * Pairs a string id with a display name and returns that name as its IWheel text.
 */
package com.talrolia.common.dailog.model

import com.talrolia.common.widget.wheel.IWheel

class ItemData : IWheel {

    var id: String = ""
    var name = "无"

    constructor()

    constructor(id: String, name: String) {
        this.id = id
        this.name = name
    }

    override fun showText(): String {
        return name
    }
}
