/*
 * Image reference with a URL, a local path and a source flag.
 */
package com.talrolia.genjiao.model

class ImageModel {
    var imgUrl: String = ""
    var imgPath: String = ""
    var imgFlag: Int = 1  // 1 是远程抓取  2 是本地
}
