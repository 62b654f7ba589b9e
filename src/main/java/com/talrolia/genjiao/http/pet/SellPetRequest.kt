/*
 * Carries a pet's full details, inherits province and city, and flattens everything into one
 * parameter map.
 */
package com.talrolia.genjiao.http.pet

import com.talrolia.common.http.BaseRequest
import java.io.Serializable

/**
 * Being Serializable, an instance can be handed between components, and SellPetListResult reuses
 * it for list entries.
 */
class SellPetRequest: BaseRequest(), Serializable{

    var petname: String = ""
    var typeid: String = ""
    var birthday: String = ""
    var birthflag: Int = 0
    var pureflag: Int = 0
    //性别
    var sex: Int = 0
    //芯片
    var chipnum: String = ""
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
    /**
     * airfee is sent by this request but has no counterpart in SellPetEntity.
     */
    var airfee: Double = 0.0
    var type: Int = 0
    var price: Double = 0.0
    var area: String = ""
    //粘人
    var sticky: Int = 0
    //友好
    var friendly: Int = 1
    //可爱
    var lovely: Int = 1
    //活泼
    var actively: Int = 1
    //训练
    var trainly: Int = 1
    var demandly: Int = 1
    //幽默
    var funny: Int = 1
    //大明星
    var celebrity: Int = 1
    //吃货
    var food: String = ""
    var weight: Double = 0.0
    var length: Double = 0.0
    var height: Double = 0.0
    var features: String = ""
    var appearance: String = ""
    var id  : String   =  ""
    var state  : String   =  ""
    var orderId: String = ""

    /**
     * Starts from BaseRequest's parameters, then sets every field of this class, so each key is
     * always sent, even when it holds an empty string or zero.
     */
    override fun getParameters(): Map<Any, Any> {
        val map = super.getParameters().toMutableMap()
        // toMutableMap returns an insertion-ordered map, so removing and re-adding province and
        // city moves them after the inherited keys; a plain overwrite would leave them in their
        // original place.
        map.remove("province")
        map.remove("city")
        map["province"] = province
        map["city"] = city
        map["petname"] = petname
        map["price"] = price
        map["typeid"] = typeid
        map["sex"] = sex
        map["birthday"] = birthday
        map["birthflag"] = birthflag
        map["pureflag"] = pureflag
        map["chipnum"] = chipnum
        map["orderId"] = orderId

        // Each entry becomes its own map, so one vaccine with injection "a" and brand "b" becomes
        // [{injection=a, brand=b}]; an empty list is sent as an empty list.
        map["vaccine"] = vaccine.map { it.getParameters() }

        map["worm"] = worm.map { it.getParameters() }

        map["father"] = father
        map["fatherimg"] = fatherimg
        map["mother"] = mother
        map["motherimg"] = motherimg
        map["content"] = content
        map["petimg"] = petimg
        map["doorflag"] = doorflag
        map["carflag"] = carflag
        map["carfee"] = carfee
        map["airflag"] = airflag
        map["type"] = type
        map["airfee"] = airfee
        map["area"] = area
        map["sticky"] = sticky
        map["friendly"] = friendly
        map["lovely"] = lovely
        map["actively"] = actively
        map["trainly"] = trainly
        map["demandly"] = demandly
        map["funny"] = funny
        map["celebrity"] = celebrity
        map["food"] = food
        map["weight"] = weight
        map["length"] = length
        map["height"] = height
        map["features"] = features
        map["appearance"] = appearance
        map["id"] = id

        // Returns a read-only copy, so later changes to the working map do not reach the caller.
        return map.toMap()
    }

}
