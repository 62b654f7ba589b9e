/*
 * Wraps a response whose data is a nullable list of KillProduct items.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

//查询秒杀专区的商品
class ProductByKillResult : DataResult() {
    var data: List<KillProduct>? = null
}
