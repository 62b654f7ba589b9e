/*
 * Selectable label with an id and a name. Both constructors start it unselected, using either
 * empty strings or the given values.
 */
package com.welrarex.guns.rest.pet.business

class ProductLabel {
    var id:String = ""
    var name:String = ""
    var isSelected: Boolean =false

    constructor(){
        this.id = ""
        this.name = ""
        this.id = ""
        this.name = ""
        this.isSelected = false
    }

    constructor(id:String,name:String){
        this.id = id
        this.name = name
        this.isSelected = false
    }

}
