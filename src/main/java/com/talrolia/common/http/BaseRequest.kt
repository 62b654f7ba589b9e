/*
 * Base request that fills its token, device and location fields from shared utility values when
 * each instance is constructed. Subclasses set action and any extra fields, then read them as one
 * map via getParameters or the parameters property. Later changes to a field show up in that map
 * because it is rebuilt on every call.
 */
package com.talrolia.common.http

import com.talrolia.common.utils.locationCity
import com.talrolia.common.utils.locationLatitude
import com.talrolia.common.utils.locationLongitude
import com.talrolia.common.utils.locationProvince
import com.talrolia.common.utils.imeiData
import com.talrolia.common.utils.tokenData

import java.io.Serializable

abstract class BaseRequest : Serializable {
    var action: String = ""
    var token: String = tokenData
    var imei: String = imeiData

    var province: String = locationProvince
    var city: String = locationCity
    var district: String = "" //区县
    var longitude: String = locationLongitude
    var latitude: String = locationLatitude

    var brand: String = "" //手机品牌

    /** getParameters() read as a property */
    val parameters: Map<Any, Any> @JvmName("parametersValue") get() = getParameters()


    /**
     * Open so subclasses can add their own keys. The "dimension" key carries the same value as
     * latitude.
     */
    open fun getParameters(): Map<Any, Any> {
        return hashMapOf("action" to action,
            "province" to province,
            "city" to city,
            "district" to district,
            "longitude" to longitude.toString(),
            "latitude" to latitude.toString(),
            "dimension" to latitude.toString(), //维度
            "token" to token,
            "imei" to imei
        )
    }
}
