/*
 * Builds the filter and paging parameters for a pet list: category, dimension, price range, search
 * text and several integer flags, starting from page 1 with 10 per page.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.BaseRequest

class PetListByTypeRequest : BaseRequest() {
    /**
     * Defaults to the text "0", not to an empty string.
     */
    var typeid: String = "0"//宠物分类id
    var dimension: String = ""
    var page: Int = 1
    var amount: Int = 10
    var type: Int = 1
    /**
     * The price bounds are sent as text and are empty by default rather than left out.
     */
    var minprice:String = ""
    var maxprice:String = ""
    var searchcontent:String = ""
    var lever:Int = 0
    var vaccin:Int = 0
    var birthflag:Int = 0
    var insect:Int = 0

    /**
     * Every field goes into the map, even when it still holds its default, so no key is ever
     * missing from the result.
     */
    override fun getParameters(): Map<Any, Any> {
        return super.getParameters().toMutableMap().apply {
            put("typeid", typeid)
            put("dimension", dimension)
            put("page", page)
            put("amount", amount)
            put("type", type)
            put("minprice",minprice)
            put("maxprice",maxprice)
            put("searchcontent",searchcontent)
            put("lever",lever)
            put("vaccin",vaccin)
            put("birthflag",birthflag)
            put("insect",insect)
        }.toMap()
    }
}
