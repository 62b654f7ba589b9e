/*
 * Describes one recommended service by id, name, image, price and url; the strings default to
 * empty and the price defaults to 0.0.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class RecomondService : DataResult() {
    /**
     * 服务id
     */
    var id: String = ""

    /**
     * 服务名称
     */
    var name = ""

    /**
     * 服务图片
     */
    var image = ""

    /**
     * 服务价格
     */
    var price = 0.0

    /**
     * 服务url
     */
    var url = ""
}
