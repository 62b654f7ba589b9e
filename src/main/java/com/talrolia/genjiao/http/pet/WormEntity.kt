/*
 * Same shape as VaccineEntity: a Serializable injection and brand pair.
 */
package com.talrolia.genjiao.http.pet

import java.io.Serializable

class WormEntity : Serializable{
    var injection  : String   =  ""
    var brand  : String   =  ""

    /**
     * Builds a new map on each call; SellPetRequest nests one map per entry.
     */
    fun getParameters(): HashMap<Any, Any> {
        val map = HashMap<Any, Any>()
        map["injection"] = injection
        map["brand"] = brand
        return map
    }
}
