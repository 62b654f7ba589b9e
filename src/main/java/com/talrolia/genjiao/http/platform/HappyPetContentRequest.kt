/*
 * Builds the parameters for fetching one item: the base map plus contentid, which is sent even
 * when left empty and replaces any base entry with the same key.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

class HappyPetContentRequest : BaseRequest() {
    var contentid: String = ""

    override fun getParameters(): Map<Any, Any> {
            val data = super.getParameters().toMutableMap()
            data["contentid"] = contentid
            return data.toMap()
        }
}
