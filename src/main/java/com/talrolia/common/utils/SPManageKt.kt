/*
 * Reads and writes the app's saved user, location and display settings as preference values
 * through the spGet/spSet helpers, with one fixed key per value. Getters fall back to a default
 * for each key when nothing is stored. The token is tied to the user id: getTokenData returns the
 * stored token only while a non-empty mid is saved. Otherwise it clears the token and reports
 * "login", so setMid must accompany setToken for the token to be readable. The closing properties
 * wrap the same functions, and StrImageRounded supplies a Glide request manager with
 * rounded-corner defaults.
 */
package com.talrolia.common.utils

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import pers.victor.ext.spGetBoolean
import pers.victor.ext.spGetInt
import pers.victor.ext.spGetString
import pers.victor.ext.spSetBoolean
import pers.victor.ext.spSetInt
import pers.victor.ext.spSetString

/**
 * 存储token
 */
fun setToken(token:String) {
    spSetString("token",token)
}

/**
 * 获取token
 */
fun getToken():String {
    return getTokenData()
}

fun getTokenData():String {

    // Defaults to "login" when no token is stored, the same value returned when the user id is
    // missing.
    val tokenData = spGetString("token", "login")
    // An empty user id counts as signed out: the stored token is overwritten with an empty string
    // and "login" is returned, whatever token was saved.
    if (getMid() == ""){
        setToken("")
        return "login"
    }else{
        return tokenData
    }
}

/**
 * 存储设备编号
 */
fun setImei(imei:String){
    spSetString("imei",imei)
}

/**
 * 获取设备编号
 */
fun getImei() = getImeiData()

fun getImeiData():String {
    val imeiData = spGetString("imei", "")
    return imeiData
}

/**
 * 存储用户id
 */
fun setMid(mid:String) {
    spSetString("mid", mid)
}

/**
 * 获取用户id
 */
fun getMid():String {
    return spGetString("mid","")
}


    /**
     * 存储当前宠物id
     */
    fun setPetId(petId:String) {
        spSetString("petId", petId)
    }

    /**
     * 获取当前宠物id
     */
    fun getPetId():String {
        return spGetString("petId", "")
    }


    /**
     * 存储当前用户所属门店id
     */
    fun setShopId(shopid:String) {
        spSetString("shopid", shopid)
    }

    /**
     * 获取当前用户所属门店id
     */
    fun getShopId():String {
        return spGetString("shopid","")
    }


/**
 * 设置当前用户类型
 */
fun setUserFlag(userFlag:Int) {
    spSetInt("userFlag",userFlag)
}

/**
 * 获取当前用户类型
 */
fun getUserFlag():Int {
    // Defaults to 1 when no user type has been saved.
    return spGetInt("userFlag",1)
}

/**
 * 存储用户账号
 */
fun setAccount(account:String) {
    spSetString("account",account)
}

/**
 * 获取用户账号
 */
fun getAccount():String {
    // Defaults to "0" when no account has been saved.
    return spGetString("account","0")
}

/**
 * 存储用户密码
 */
fun setPwd(password:String) {
    spSetString("password",password)
}

/**
 * 获取用户密码
 */
fun getPwd():String {
    return spGetString("password")
}


/**
 * 存储用户昵称
 */
fun setNickName(nickName:String) {
    spSetString("nickName",nickName)
}

/**
 * 获取用户昵称
 */
fun getNickName():String {
    return spGetString("nickName")
}

/**
 * 获取本地保存的分类
 */
fun getLcoalClassList():String {
    return spGetString("localClassify")
}
/**
 * 设置本地保存的分类
 */
fun setLocalClassifyList(data:String) {
    spSetString("localClassify",data)
}

/**
 * 获取科学分类
 */
fun getScienceType():String {
    return spGetString("scienceType")
}
/**
 * 设置科学分类
 */
fun setScienceType(data:String) {
    spSetString("scienceType",data)
}

/**
 * 获取用户等级列表
 */
fun getUserLeverList():String {
    return spGetString("userLeverList")
}
/**
 * 设置用户等级列表
 */
fun setUserLeverList(data:String) {
    spSetString("userLeverList",data)
}


/**
 * 获取门店搜索关键字
 */
fun getShopKeywords():String {
    return spGetString("shopKeywords","")
}
/**
 * 设置门店搜索关键字
 */
fun setShopKeywords(data:String) {
    spSetString("shopKeywords",data)
}

/**
 * 获取本地门店搜索关键字
 */
fun getLocalShopKeywords():String {
    return spGetString("localShopKeywords","")
}
/**
 * 设置本地门店搜索关键字
 */
fun setLocalShopKeywords(data:String) {
    spSetString("localShopKeywords",data)
}


/**
 * 获取省份
 */
fun getLocationProvince():String {
    // Returns 山东省 until a province is saved, just as getLocationCity returns 青岛市 until a city is
    // saved.
    return spGetString("province","山东省")
}
/**
 * 设置省份
 */
fun setLocationProvince(data:String) {
    spSetString("province",data)
}

/**
 * 获取城市
 */
fun getLocationCity():String {
    return spGetString("city","青岛市")
}
/**
 * 设置城市
 */
fun setLocationCity(data:String) {
    // An empty city is stored as the same default that getLocationCity returns, so this setter
    // never saves an empty city.
    spSetString("city", if ("".equals(data)) "青岛市" else data)
}


/**
 * 获取纬度
 */
fun getLocationLatitude():String {
    return spGetString("latitude","")
}
/**
 * 设置纬度
 */
fun setLocationLatitude(data:String) {
    spSetString("latitude",data)
}


/**
 * 获取经度
 */
fun getLocationLongitude():String {
    return spGetString("longitude","")
}
/**
 * 设置经度
 */
fun setLocationLongitude(data:String) {
    spSetString("longitude",data)
}

/**
 *是否展示第一次的引导
 */
fun setIsFirst(isFirst:Boolean) {
    spSetBoolean("isFirst",isFirst)
}

/**
 *是否展示第一次的引导
 */
fun isFirst():Boolean {
    // Defaults to true when nothing has been saved; isWelcom follows the same rule.
    return spGetBoolean("isFirst",true)
}

/**
 *是否展示用户中心的引导
 */
fun setIsWelcom(isWelcom:Boolean) {
    spSetBoolean("isWelcom",isWelcom)
}

/**
 *是否展示用户中心的引导
 */
fun isWelcom():Boolean {
    return spGetBoolean("isWelcom",true)
}


/**
 * 加载圆角图片
 */
fun  StrImageRounded(context: Context): RequestManager {
    // RoundedCorners(30) uses a 30-pixel corner radius, and these options become the defaults for
    // every request made through the returned manager.
    val requestOptions =  RequestOptions()
    requestOptions.centerCrop()
    requestOptions.transform( RoundedCorners(30))
    return Glide.with(context).applyDefaultRequestOptions(requestOptions)
}

/**
 * The stored values above read and written as properties, through the same functions.
 */
var token: String
    @JvmName("tokenValue") get() = getToken()
    @JvmName("tokenValue") set(value) = setToken(value)
/**
 * Reading tokenData runs getTokenData, so it can also clear the stored token when mid is empty.
 */
val tokenData: String @JvmName("tokenDataValue") get() = getTokenData()
var imei: String
    @JvmName("imeiValue") get() = getImei()
    @JvmName("imeiValue") set(value) = setImei(value)
val imeiData: String @JvmName("imeiDataValue") get() = getImeiData()
var mid: String
    @JvmName("midValue") get() = getMid()
    @JvmName("midValue") set(value) = setMid(value)
var petId: String
    @JvmName("petIdValue") get() = getPetId()
    @JvmName("petIdValue") set(value) = setPetId(value)
var locationProvince: String
    @JvmName("locationProvinceValue") get() = getLocationProvince()
    @JvmName("locationProvinceValue") set(value) = setLocationProvince(value)
var locationCity: String
    @JvmName("locationCityValue") get() = getLocationCity()
    /**
     * Assigning an empty string stores the default city, because the setter goes through
     * setLocationCity.
     */
    @JvmName("locationCityValue") set(value) = setLocationCity(value)
var locationLatitude: String
    @JvmName("locationLatitudeValue") get() = getLocationLatitude()
    @JvmName("locationLatitudeValue") set(value) = setLocationLatitude(value)
var locationLongitude: String
    @JvmName("locationLongitudeValue") get() = getLocationLongitude()
    @JvmName("locationLongitudeValue") set(value) = setLocationLongitude(value)
var shopKeywords: String
    @JvmName("shopKeywordsValue") get() = getShopKeywords()
    @JvmName("shopKeywordsValue") set(value) = setShopKeywords(value)
var localShopKeywords: String
    @JvmName("localShopKeywordsValue") get() = getLocalShopKeywords()
    @JvmName("localShopKeywordsValue") set(value) = setLocalShopKeywords(value)
