/*
 * Holds a store's profile as mutable fields: location, contact, scores, follow and work state,
 * timing text and a list of RecommendPetEntity items. Every field except that list defaults to an
 * empty string or zero.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.http.business.RecommendPetEntity

class LocalStoreEntity : DataResult() {
    var storeid: Int = 0
    var name: String = ""
    var image: String = ""
    var province: String = ""
    var city: String = ""
    var area: String = ""
    var address: String = ""
    var phone: String = ""
    var brief: String = ""
    var productscore: Double = 0.toDouble()
    var logisticscore: Double = 0.toDouble()
    var salescore: Double = 0.toDouble()
    var fouseflag: Int = 0
    var fousenum: Int = 0
    var workstate: Int = 0
    var worktime: String = ""
    var opentime: String = ""
    var storenotice: String = ""
    var lever: Double = 0.toDouble()
    /**
     * This stays null, not empty, until a list is assigned, so readers must check for null before
     * iterating.
     */
    var recommendPets: List<RecommendPetEntity>? = null
}
