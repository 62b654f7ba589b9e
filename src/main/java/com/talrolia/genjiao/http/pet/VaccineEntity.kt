/*
 * A Serializable pair of injection and brand strings that can be turned into request parameters.
 */
package com.talrolia.genjiao.http.pet

import java.io.Serializable

class VaccineEntity : Serializable{
    var injection  : String   =  ""
    var brand  : String   =  ""

    /**
     * Builds a new map on each call, so callers may change it freely.
     */
    fun getParameters(): HashMap<Any, Any> {
        val map = HashMap<Any, Any>()
        map["injection"] = injection
        map["brand"] = brand
        return map
    }
}
