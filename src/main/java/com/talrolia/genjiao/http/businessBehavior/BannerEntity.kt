/*
 * One banner item: a numeric id, an image string and a video URL string.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * 描述：bannerlist获取数据
 */
class BannerEntity : DataResult() {
    var bannerid = 0
    var image = ""
    var videourl = ""
}
