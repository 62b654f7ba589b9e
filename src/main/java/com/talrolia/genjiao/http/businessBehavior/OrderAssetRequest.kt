/*
 * Posts a review for an order with an overall score, text, image, and separate product, service
 * and delivery scores, all added to the base parameters.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.BaseRequest

/**
 * 发布产品评价
 */
class OrderAssetRequest : BaseRequest() {

    var orderid: String = ""

    /**
     * Overall score defaults to 0, while the three sub-scores below default to 1.
     */
    var score: Int = 0

    var content: String = ""

    var image: String = ""

    var type: Int = 1

    var flagid: String = ""

    var ordertype: Int = 1

    var productscore: Int = 1

    var servicescore: Int = 1

    var sendscore: Int = 1

    var assettype: Int = 1


    /**
     * Every field is sent even when left at its default, so unset ids go out as empty strings.
     */
    override fun getParameters(): Map<Any, Any> {
        val parameters = super.getParameters().toMutableMap()
        parameters["orderid"] = orderid
        parameters["score"] = score
        parameters["content"] = content
        parameters["image"] = image
        parameters["type"] = type
        parameters["flagid"] = flagid
        parameters["ordertype"] = ordertype
        parameters["productscore"] = productscore
        parameters["servicescore"] = servicescore
        parameters["sendscore"] = sendscore
        parameters["assettype"] = assettype
        return parameters.toMap()
    }
}
