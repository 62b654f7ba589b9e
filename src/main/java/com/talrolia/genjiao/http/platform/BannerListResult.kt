/*
 * Response whose data holds a nullable list of BannerListEntity items.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class BannerListResult : DataResult() {
    var data: List<BannerListEntity>? = null
}
