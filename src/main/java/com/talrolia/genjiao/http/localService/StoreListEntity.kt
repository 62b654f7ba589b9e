/*
 * Holds one row of a store list. It implements Serializable instead of extending DataResult, so it
 * can be passed wherever Java serialization is needed.
 */
package com.talrolia.genjiao.http.localService

import java.io.Serializable

class StoreListEntity : Serializable {
    var commentnum = 0
    var fouseflag = 0
    /**
     * Distance, the rates, the scores and lever are Doubles; the counts and flags are Ints.
     */
    var distance = 0.0
    var goodrate = 0.0
    var fousenum = 0
    var storeflag = 0
    var productscore = 0.0
    var type = 0
    var salescore = 0.0
    var logisticscore = 0.0
    var lever = 0.0
    var id = ""
    var name = ""
    var image = ""
    var phone = ""
    var province = ""
    var city = ""
    var area = ""
    /**
     * Longitude and latitude are kept as strings, so any distance math must parse them first.
     */
    var longitude = ""
    var latitude = ""
    var address = ""
    var opentime = ""
    var photos = ""
    var brief = ""
    var license = ""
    var worktime = ""
    var storenotice = ""

}
