/*
 * Carries one recommended store's id, logo and name, all non-null strings that default to empty.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class RecommendStoreEntity : DataResult() {
    /**
     * 门店ID
     */
    var id: String = ""

    /**
     * 门店logo
     */
    var image: String = ""

    /**
     * 门店名称
     */
    var name: String = ""
}
