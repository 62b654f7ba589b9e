/*
 * Serializable viewable image built from a URL; id starts at 0.
 */
package com.talrolia.genjiao.model

import java.io.Serializable

class ViewImagesEntity(img: String) : Serializable {
    var imgUrl = img
    var id = 0
}
