/*
 * Holds one pet listing as mutable properties with non-null defaults and no logic of its own;
 * being Serializable, a whole instance can be handed between components in one piece.
 */
package com.talrolia.genjiao.http.pet

import java.io.Serializable

class SellPetEntity: Serializable{

    var id: String = ""
    var petname: String = ""
    var birthday: String = ""
    var typeid: String = ""
    /**
     * Kept as a String here, while SellPetRequest declares birthflag as an Int.
     */
    var birthflag: String = ""
    var pureflag: Int = 0
    var sex: Int = 0
    var chipnum: String = ""
    /**
     * Both lists start empty rather than null, so callers can iterate them without checks.
     */
    var vaccine: ArrayList<VaccineEntity> = ArrayList()
    var worm: ArrayList<WormEntity> = ArrayList()
    var father: String = ""
    var fatherimg: String = ""
    var mother: String = ""
    var motherimg: String = ""
    var content: String = ""
    var petimg: String = ""
    var doorflag: Int = 0
    var carflag: Int = 0
    var carfee: Double = 0.0
    var airflag: Int = 0
    var type: Int = 0
    var state: String = ""
    var note: String = ""
    var area: String = ""
    var sticky: Int = 0
    var customerid: Int = 0
    var province: String = ""
    var city: String = ""
    /**
     * These trait scores default to 1, while the other Int fields default to 0.
     */
    var friendly: Int = 1
    var lovely: Int = 1
    var actively: Int = 1
    var trainly: Int = 1
    var demandly: Int = 1
    var funny: Int = 1
    var celebrity: Int = 1
    var lever: Int = 0
    var food: String = ""
    var vaccin: Int = 0
    var weight: Double = 0.0
    var length: Double = 0.0
    var height: Double = 0.0
    var insect: Int = 0
    var features: String = ""
    var appearance: String = ""
    var price: Double = 0.0

}
