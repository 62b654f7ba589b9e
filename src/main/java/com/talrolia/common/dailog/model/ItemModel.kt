/*
 * Holds a display name with either a numeric id or a string code, plus nested child ItemModel
 * entries; showText returns the name.
 */
package com.talrolia.common.dailog.model

import com.talrolia.common.widget.wheel.IWheel

class ItemModel : IWheel {
    var id = 0
    var name = "无"
    var code = ""
    /**
     * Starts empty for each instance, so child entries are only present once added.
     */
    var items = arrayListOf<ItemModel>()

    constructor()

    constructor(id: Int, name: String) {
        this.id = id
        this.name = name
    }

    /**
     * Chosen over the Int constructor when the first argument is a String; it leaves id at 0.
     */
    constructor(code: String, name: String) {
        this.code = code
        this.name = name
    }

    override fun showText(): String {
        return name
    }
}
