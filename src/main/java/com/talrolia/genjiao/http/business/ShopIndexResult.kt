/*
 * Shop home response whose data holds a nullable ShopIndexEntity.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class ShopIndexResult : DataResult() {
    var data: ShopIndexEntity? = null
}
