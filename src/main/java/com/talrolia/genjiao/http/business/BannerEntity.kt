/*
 * Holds a banner id, image and video URL, defaulting to zero and empty strings.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class BannerEntity : DataResult() {
    var bannerid: Int = 0
        get() = field
    var image: String = ""
        get() = field
    var videourl: String = ""
        get() = field
}
